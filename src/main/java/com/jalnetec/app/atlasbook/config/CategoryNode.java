/*
 * Holds one category in a tree: display strings, code, icon and night icon bytes, plus a parent
 * link and a growable child array. addChild sets the child's parent link, and findByCode walks the
 * subtree depth first.
 */
package com.jalnetec.app.atlasbook.config;

import android.graphics.drawable.Drawable;

/**
 * Class of Category Node. The object has an unlimited children.
 */
public class CategoryNode {

    private static final int CHILD_GROW_STEP = 4;
    private CategoryNode parent;
    /**
     * Capacity grows in steps of CHILD_GROW_STEP; slots from childCount on are unused.
     */
    private CategoryNode[] children;
    // number of actual children
    private int childCount;
    private String caption = "";

    private Drawable icon;

    private String title;
    private String name = "";

    // The code that is read from the configurations.
    // Category without a code will equal to empty string.
    private String code = "";
    private byte[] iconData = null;

    /**
     * Only indices below childCount are valid, even when the array has spare capacity.
     */
    public CategoryNode getChild(int index) {
        if (index < 0 || index >= childCount) {
            throw new IllegalArgumentException("index out of bounds.");
        }
        return children[index];
    }

    /**
     * Pre-order walk: each child's code is checked, then its subtree, before the next child, so a
     * deep match under an earlier child wins over a direct match in a later one. The node itself
     * is never compared. Since codes default to "", searching for "" returns the first codeless
     * descendant.
     */
    public CategoryNode findByCode(String code) { 
    	CategoryNode cate = null; 
        for (int i = 0; i < childCount; i++ ) {
        	String c = children[i].getCode();
        	if ( c != null && c.equals(code) ) {
        		cate = children[i];
        		break;
        	}
        	if ( children[i].getChildCount() > 0 ) {
        		cate = children[i].findByCode(code);
        		if ( cate != null ) {
        			break;
        		}
        	}
        }
        return cate;
    }

    public String getCaption() {

        return caption;
    }

    public void setIcon(Drawable icon) {

        this.icon = icon;
    }

    public void addChild(CategoryNode child) {
        if (children == null) {
            children = new CategoryNode[CHILD_GROW_STEP];
        }
        // When full, the array is copied into one CHILD_GROW_STEP larger, so the fifth child grows
        // it from 4 to 8 slots.
        if (childCount == children.length) { // allocate more elements
            CategoryNode[] newArray = new CategoryNode[childCount
                    + CHILD_GROW_STEP];
            System.arraycopy(children, 0, newArray, 0, childCount);
            children = newArray;
        }
        children[childCount] = child;
        child.parent = this;
        childCount++;
    }

    public void setIconData(byte[] data) {
		this.iconData = data;
	}

    public String getCode() {
        return code;
    }

    public void setCaption(String caption) {

        this.caption = caption;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setCode(String code) {

        this.code = code;
    }

    public byte[] getIconData() {
		return iconData;
	}

    public void setName(String name) {

        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CategoryNode getParent() {
        return parent;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getTitle() {
        return title;
    }

    /** The category's name (the same as getName). */
    public String getCategoryName() {
        return getName();
    }
}
