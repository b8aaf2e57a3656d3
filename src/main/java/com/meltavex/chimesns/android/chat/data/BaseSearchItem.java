/*
 * Base class for serializable search list items. It holds display text plus per-slot selected and
 * disabled flag arrays, and subclasses implement refresh.
 */
package com.meltavex.chimesns.android.chat.data;

import java.io.Serializable;

public abstract class BaseSearchItem implements Serializable {

	public String name;
    
    public String extra;

    public boolean[] disabledFlags;

    public boolean[] selectedFlags;

    public boolean checked;

    public boolean expanded;
    
    public boolean visible;
    
    public String subtitle;

    public abstract void refresh();
    
    /**
     * selectedFlags being null marks an item that has no selection state.
     */
    public final boolean hasSelectedFlags() {
    	return selectedFlags != null;
    }
    
    /**
     * Returns at once when selectedFlags is null. Otherwise it clears both flag arrays and the
     * checked, expanded and visible states, so disabledFlags must be non-null whenever
     * selectedFlags is.
     */
    public final void clearSelection() {
    	if(!hasSelectedFlags()) {
    		return;
    	}
    	
        for(int i = 0; i < selectedFlags.length; i++) {
        	selectedFlags[i] = false;
        }
        
        checked = false;
        
        for(int i = 0; i < disabledFlags.length; i++) {
        	disabledFlags[i] = false;
        }
        
        expanded = false;
        
        visible = false;
    }
}
