/*
 * TaskManager that adds duplicate checks by task class; its overrides only delegate to the parent.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import java.util.List;

public class UniqueItemList extends TaskManager {
    @Override
    public void schedule() {
        super.schedule();
    }

    @Override
    public void enqueue(Task task) {
        super.enqueue(task);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
    }

    @Override
    public void clearAll(boolean cancelActiveTask) {
        super.clearAll(cancelActiveTask);
    }

    public boolean containsItemOfClass(Class type) {
        boolean found;

        for (Task task : (List<Task>) this.getTasks()) {
            // Matching is by simple class name, so tasks of same-named classes from different
            // packages count as equal.
            if (task.getClass().getSimpleName().equals(type.getSimpleName())) {
                found = true;
                return found;
            }
        }

        found = false;
        return found;
    }

    @Override
    public int getTaskCount() {
        return super.getTaskCount();
    }

    public void addIfAbsent(Task task) {
        // Example: when getTasks holds a SequentialTask, adding another SequentialTask is ignored;
        // an empty task list always accepts.
        if(!this.containsItemOfClass(task.getClass())) {
            this.enqueue(task);
        }

    }

    @Override
    public void cancelCurrent() {
        super.cancelCurrent();
    }
}
