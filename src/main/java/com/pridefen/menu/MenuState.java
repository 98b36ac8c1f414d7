/*
 * Eclipse source provider that publishes one variable, MY_STATE, whose value is the string VISIBLE
 * or INVISIBLE. setVisible stores the flag and fires a source change so workbench expressions that
 * test the variable are evaluated again. getCurrentState reports the same value on request.
 */
package com.pridefen.menu;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 *	Source provider for enable state.
 *	Very useful and efficient way of controlling the enablement of menu items.
 * @see MyCallback
 *
 */
public class MenuState extends AbstractSourceProvider
{
    
    public final static String MY_STATE = "com.pridefen.menu.active";//$NON-NLS-1$
    public final static String VISIBLE = "VISIBLE";//$NON-NLS-1$
    public final static String INVISIBLE = "INVISIBLE";//$NON-NLS-1$
    private boolean visible = false;

    @Override
    public void dispose()
    {
    }

    @Override
    public Map getCurrentState()
    {
        Map map = new HashMap(1);
        // Builds a fresh one-entry map on each call from the current flag.
        String value = visible ? VISIBLE : INVISIBLE;
        map.put(MY_STATE, value);
        return map;
    }

    @Override
    public String[] getProvidedSourceNames()
    {
        return new String[]
                {
                MY_STATE
                };
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
        String value = visible ? VISIBLE : INVISIBLE;
        // Tells listeners at WORKBENCH priority that MY_STATE now has the new value.
        fireSourceChanged(ISources.WORKBENCH, MY_STATE, value);
    }

    public boolean getVisible()
    {
        return visible;
    }
}
