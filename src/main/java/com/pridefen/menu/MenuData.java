package com.pridefen.menu;

import com.pridefen.corePlugin.MyCallback;
import com.pridefen.debugView.CoreDebug;

/**
 * 
 * @see MyCallback
 *
 */

public class MenuData
{

    /**
     * These values are the cases PEMenu.run switches on; changing a number changes which action a
     * queued request performs.
     */
    public static final int MenuAddEntry = 0;	//!< add a menu item to the PEMenu.
    public static final int MenuRemove = 1;	//!< remove a menu item from the PEMenu.
    public static final int MenuRemoveAll = 2;	//!< remove all items in the PEMenu.
    public static final int MenuChangeString = 3;//!< change the text of a PEMenu item.
    public static final int MenuItemEnabled = 4;	//!< enabled the PEMenu item.
    public static final int MenuItemDisabled = 5;//!< disabled the PEMenu item.
    public static final int MenuItemChecked = 6;	//!< enable the checkbox of the PEMenu item.
    public static final int MenuItemUnchecked = 7;//!< disable the checkbox of the PEMenu item.
    public static final int MenuAddSeparator = 8;//!< add a spacer item to the PEMenu.
    public static final int MenuAddSubMenu = 9;	//!< create a new submenu.
    /**
     * Makes PEMenu create a menu for this entry's session, not rename an item.
     */
    public static final int MenuChangeName = 10;
        
    /**
     * The callback value carries the session in its top byte, so only 0 to 255 round-trip.
     */
    int session;
    int command;
    int parentID;
    /**
     * Becomes the command ID suffix and the contribution ID that later entries give as parentID.
     */
    int menuID;
    /**
     * Used as the label of an entry or submenu, or as the title of a session menu.
     */
    String name;
    MyCallback callbackClient;

    public int getSession()
    {
        return session;
    }

    public void setSession(int session)
    {
        this.session = session;
        CoreDebug.writeDebug(1, "MENU INDEX = " + session);
    }

    public void setCommand(int command)
    {
        this.command = command;
    }

    public int getCommand()
    {
        return command;
    }

    public void setParentID(int parentID)
    {
        this.parentID = parentID;
        CoreDebug.writeDebug(1, "PARENT ID = " + parentID);
    }

    public int getParentID()
    {
        return parentID;
    }

    public void setMenuID(int menuID)
    {
        this.menuID = menuID;
        CoreDebug.writeDebug(1, "MENU ID = " + menuID);
    }

    public int getMenuID()
    {
        return menuID;
    }

    public void setName(String name)
    {
        this.name = name;
        CoreDebug.writeDebug(1, "NAME = " + name);
    }

    public String getName()
    {
        return name;
    }

    public void setCallbackClient(MyCallback callbackClient)
    {
        this.callbackClient = callbackClient;
    }

    public MyCallback getCallbackClient()
    {
        return callbackClient;
    }
}
