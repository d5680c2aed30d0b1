/*
 * Fills the activity's category slots with the icon of each given category code and makes each
 * filled slot clickable through the controller. Each loop pass picks a slot's layout and image
 * view by index, tags the layout with the code, looks the code up in the category manager and sets
 * its icon. A local set records the categories already placed, so a repeated category is drawn
 * from a separate drawable.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

import java.util.HashSet;
import java.util.Set;

class CategoryLoaderRunnable implements Runnable
{
	final MainMenuController controller;
	final String[]           categories;

	CategoryLoaderRunnable(MainMenuController controller, String[] categories)
	{
		this.controller = controller;
		this.categories = categories;
	}

	@Override
	public void run()
	{
		ImageView icon = null;
		Set shown = new HashSet();
		RelativeLayout layout = null;

		for(int i = 0; i < this.categories.length; ++i)
		{
			// Indexes 0, 1 and 2 select the first, second and third slot views that the steps
			// below work on.
			switch(i)
			{
			case 0:
				layout = (RelativeLayout)this.controller.activity.findViewById(R.id.poisearch_cate_1);
				icon = (ImageView)this.controller.activity.findViewById(R.id.poisearch_cate_img_1);
				break;
			case 1:
				layout = (RelativeLayout)this.controller.activity.findViewById(R.id.poisearch_cate_2);
				icon = (ImageView)this.controller.activity.findViewById(R.id.poisearch_cate_img_2);
				break;
			case 2:
				layout = (RelativeLayout)this.controller.activity.findViewById(R.id.poisearch_cate_3);
				icon = (ImageView)this.controller.activity.findViewById(R.id.poisearch_cate_img_3);
				break;
			default:
				break;
			}

			// The tag keeps the raw category code on the layout, where the controller, as click
			// listener, can read it back from the clicked view.
			layout.setTag(this.categories[i]);
			CategoryNode category = AppContext.getInstance().getCategoryManager().getCategoryByCode(this.categories[i]);

			if(category == null)
			{
				// An unknown code leaves the slot tagged but without an icon or click listener.
				Logger.error(this, "Can't get category");
			}
			else
			{
				Drawable drawable;

				// a category shown more than once gets its own drawable copy
				if(shown.contains(category))
				{
					// Views sharing one Drawable instance also share its state;
					// newDrawable().mutate() gives the repeat its own state, so with codes
					// {"a","a"} the second slot gets a separate instance.
					drawable = category.getIcon().getConstantState().newDrawable().mutate();
				}
				else
				{
					drawable = category.getIcon();
				}

				icon.setImageDrawable(drawable);
				layout.setOnClickListener(this.controller);
				shown.add(category);
			}
		}

		shown.clear();
	}
}
