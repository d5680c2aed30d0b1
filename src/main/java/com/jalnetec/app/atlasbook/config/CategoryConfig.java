/*
 * Builds category trees of CategoryNode from a "catconfig" configuration and the image files of a
 * named fileset. The constructor reads the scheme, then sorts top-level elements by their role
 * attribute. Role "yp" goes to the yp tree and "et" to the et tree; a role-less element named
 * "Hidden Categories" goes to the hidden tree. loadCategories recursively fills each tree, and
 * loadIcon attaches icons decoded from the fileset. While building, the first node anywhere with
 * role "ypdefault" becomes rootCategory.
 */
package com.jalnetec.app.atlasbook.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.ab.fileset.Fileset;
import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

import java.io.ByteArrayOutputStream;

/**
 * Read configs from fileset, and transform ConfigElements to a tree of
 * CategoryNodes.
 */
public class CategoryConfig {

    private String filesetName = "";
    /**
     * First node with role "ypdefault" met while loading, in document order across all trees; null
     * if none.
     */
    private CategoryNode rootCategory;
    private CategoryNode ypCategory;
    private String ypName;
    private CategoryNode etCategory;
    /**
     * Tree for the role-less "Hidden Categories" element; findCategory searches it after the yp
     * tree, and only when a yp tree exists.
     */
    private CategoryNode hiddenCategory;
    private Context context;
    private String scheme;

    public CategoryConfig(ConfigElement root, Context context, String filesetName) throws AppException {

    	this.context = context;
        this.filesetName = filesetName;
        if (!root.getName().equals("catconfig")) { // invalid configure file
            throw new AppException(0, this);
        }

        try {
            
            scheme = root.getString("scheme");

            // Get the first level configurations of root
            for (int i = 0; i < root.getElementCount(); i++) {

                ConfigElement cce = root.getElement(i);
                if (cce == null) {
                    continue;
                }

                // readAttribute yields an empty string when the attribute is absent, so a missing
                // role falls into the first branch.
                String role = readAttribute(cce, "role");
                
                if (role == null || role.length() == 0) {
                	
                	String name = cce.getString("name");
                	
                	if(!name.equals("Hidden Categories"))
                		continue;
                	
                	hiddenCategory = new CategoryNode();
                	
                	if (cce.hasAttribute("icon")) {
                		String icon = cce.getString("icon");
                		loadIcon(hiddenCategory, icon);
                	}
                	
                	loadCategories(cce, hiddenCategory);
                	
                } else if (role.equals("yp")) {

                	ypName = cce.getString("name");
                    ypCategory = new CategoryNode();
                    ypCategory.setName(ypName);
                    // YP Icon
                    if (cce.hasAttribute("icon")) {
                        String icon = cce.getString("icon");
                        loadIcon(ypCategory, icon);
                    } else {
                        // Without an icon attribute the yp root gets the shared default drawable
                        // and no night icon data.
                        Drawable custom = AppContext.getInstance().getContext().getResources().getDrawable(R.drawable.custom);
                        ypCategory.setIcon(custom);
                    }
                    
                    loadCategories(cce, ypCategory);

                } else if (role.equals("et")) {

                    // Unlike yp, the et root reads its icon attribute directly, with no default
                    // drawable.
                    etCategory = new CategoryNode();
                    String icon = cce.getString("icon");
                    loadIcon(etCategory, icon);
                    loadCategories(cce, etCategory);
                }
            }

        } catch (ConfigException ex) {
            // Any configuration read failure while building the trees surfaces as AppException
            // code 1.
            throw new AppException(1, this, ex);
        }
    }

    /**
     * Returns the attribute value as a new string, or an empty string when the lookup throws or
     * yields null, so callers never see null.
     */
    private String readAttribute(ConfigElement cce, String attrName) {
        String retValue = null;

        try {
            retValue = new String(cce.getString(attrName));
        } catch (Exception e) {

        }

        if (retValue == null) {
            retValue = new String("");
        }

        return retValue;
    }
    
    /**
     * Builds a state-dependent icon from the files icon, icon + "_pressed" and icon + "_night"; an
     * empty name leaves the node untouched. The pressed image falls back to the normal one. When
     * no night file exists, the night data is the normal bitmap re-encoded as PNG at quality 100.
     */
    private void loadIcon (CategoryNode cate, String icon) {
        
        if (icon.length() != 0) {
            // Normal, Pressed
            Bitmap bmp = loadBitmap(icon);
            Bitmap pressedBmp = loadBitmap(icon + "_pressed");
            
            if (pressedBmp == null) {
                pressedBmp = bmp;
            }

            // Night
            byte[] nightData = loadIconData(icon + "_night");
            if (nightData == null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                nightData = os.toByteArray();
            }

            StateListDrawable iconSet = new StateListDrawable();
            iconSet.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(pressedBmp));
            iconSet.addState(new int[] { android.R.attr.state_focused }, new BitmapDrawable(pressedBmp));
            iconSet.addState(new int[] { android.R.attr.state_selected }, new BitmapDrawable(pressedBmp));
            // StateListDrawable uses the first state set that matches, so the wildcard for the
            // normal image must be added last or it would hide the pressed, focused and selected
            // states.
            iconSet.addState(StateSet.WILD_CARD, new BitmapDrawable(bmp));
            cate.setIcon(iconSet);
            cate.setIconData(nightData);
        }
    }

	/**
	 * Reads raw bytes straight from the fileset, bypassing the image cache; returns null when the
	 * file is missing or the fileset lookup fails, and logs both cases.
	 */
	private byte[] loadIconData (String icon) {
		
		byte data[] = null;
		
		try {
			FilesetProperty fp = new FilesetProperty(filesetName);
			Fileset fileset = AppContext.getInstance().getFilesetHelper().getFilesetManager().getFileset(fp);
			fileset.getProperty().setEncoding(AppContext.getInstance().getEncodingSettings().getEncoding());
			data = fileset.getFileData(icon);
			
			if (null == data) {
	            Logger.error(this, "Icon " + icon + "Can't found");
	            data = null;
	        } 
		} catch (FilesetException e) {
			Logger.logException(e);
		}

		return data;
	}

    /**
     * Serves from the shared image cache and only decodes from the fileset when nothing is cached
     * or the cached bitmap was recycled. A freshly decoded bitmap is cached under the icon name.
     * Returns null when the file is missing or the fileset cannot be opened.
     */
    private Bitmap loadBitmap(String icon) {
        Bitmap bmp = AppContext.getInstance().getImageCache().getBitmap(icon);

        if (bmp == null || bmp.isRecycled()) {

        	try {
        		FilesetProperty fp = new FilesetProperty(filesetName);
        		Fileset fileset = AppContext.getInstance().getFilesetHelper().getFilesetManager().getFileset(fp);
        		// The fileset's encoding is set from the app's encoding settings before any file
        		// is read from it.
        		fileset.getProperty().setEncoding(AppContext.getInstance().getEncodingSettings().getEncoding());
				byte data[] = fileset.getFileData(icon);
            
	            if (null == data) {
	                Logger.error(this, "Icon " + icon + "Can't found");
		            bmp = null;
	            } else {
	                bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
	                Logger.debug(this, "Decode bitmap for icon:" + icon);
	                AppContext.getInstance().getImageCache().cacheBitmap(icon, bmp);
	            }
				
			} catch (FilesetException e) {
				Logger.logException(e);
			}
        }

        return bmp;
    }

    public CategoryNode getRootCategory() {
        return rootCategory;
    }

    /**
     * Searches the yp tree, then the hidden tree (only when a yp tree exists), then the et tree,
     * returning the first node whose code equals the argument, or null.
     */
    public CategoryNode findCategory(String code) {
        CategoryNode cate = null;

        if (ypCategory != null) {
            cate = ypCategory.findByCode(code);

            if (cate == null) {
                if (hiddenCategory != null)
                    cate = hiddenCategory.findByCode(code);
            }
        }

        if (cate == null) {
            if (etCategory != null) {
                cate = etCategory.findByCode(code);
            }
        }

        return cate;
    }

    /**
     * Adds one child node per element under parent, depth first, setting name, caption, title,
     * code and icon, and recurses into elements that have children of their own.
     */
    protected void loadCategories(ConfigElement parent, CategoryNode parentNode)
            throws ConfigException {
 
        for (int i = 0; i < parent.getElementCount(); i++) {
            
            ConfigElement ce = parent.getElement(i);
            if (ce == null) {
                continue;
            }

            CategoryNode catNode = new CategoryNode();

            // Name
            String catName = ce.getString("name");
            catNode.setName(catName);

            // Caption
            String caption = this.readAttribute(ce, "caption");
            
            // Caption and title both default to the name when their attributes are missing or
            // empty.
            if (caption == null || caption.length() == 0)  // set category caption
                catNode.setCaption(catName);
            else
                catNode.setCaption(caption);

            // Title
            String title = this.readAttribute(ce, "title");
            
            if (title == null || title.length() == 0)  // set category title
                catNode.setTitle(catName);
            else
                catNode.setTitle(title);

            // Code
            String catCode = this.readAttribute(ce, "code");
            catNode.setCode(catCode);
            
            // An "All" child sharing its parent's code takes over the code and the parent's name
            if (!parentNode.getCode().equalsIgnoreCase("")) {
                if (parentNode.getCode().equalsIgnoreCase(catCode) && catName.equalsIgnoreCase(context.getString(R.string.IDS_ALL))) {
                    catName = parentNode.getName();                
                    parentNode.setCode("");
                    catNode.setName(catName); 
                }
            }                        
                            
            // Icon
            String caption_icon = this.readAttribute(ce, "icon");
            
            // A node without its own icon shares its parent's Drawable object, or the default
            // drawable when the parent has none, and its night icon data stays null. The icon is
            // set before recursing so grandchildren can inherit it.
            if (caption_icon == null || caption_icon.length() == 0) {
                Drawable custom;
                if (parentNode.getIcon() != null)
                    custom = parentNode.getIcon();
                else
                    custom = AppContext.getInstance().getContext().getResources().getDrawable(R.drawable.custom);
                
                catNode.setIcon(custom);
            } else {
                String icon = this.readAttribute(ce, "icon"); // set category icon
                loadIcon(catNode, icon);
            }

            // Once set, rootCategory is never replaced, so later "ypdefault" nodes are ignored.
            if (rootCategory == null) {
            	String role = readAttribute(ce, "role");

            	if (role != null && role.equals("ypdefault")) {
            		rootCategory = catNode;
            	}
            }

            parentNode.addChild(catNode);
            
            if (ce.getElementCount() > 0) {
                loadCategories(ce, catNode);
            }
        }
        
    }

    public CategoryNode getEtCategory() {
        return etCategory;
    }

    /**
     * A null name returns the et root itself; otherwise only its direct children are compared, by
     * exact name, giving null when none matches.
     */
    public CategoryNode findEtCategoryByName(String name) {
        if (name != null) {
            int count = etCategory.getChildCount();
            for (int i = 0; i < count; i++) {
                if (etCategory.getChild(i).getName().equals(name)) {
                    return etCategory.getChild(i);
                }
            }
            return null;
        }
        return etCategory;
    }

    public CategoryNode getHiddenCategory() {
        return hiddenCategory;
    }

    public CategoryNode getYpCategory() {
        return ypCategory;
    }
    
    public String getScheme () {
    	return scheme;
    }
    
    public String getYpName () {
        // Empty string when no yp element was loaded.
        return ypName == null ? "" : ypName;
    }
    
}
