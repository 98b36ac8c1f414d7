/*
 * Applies queued MenuData requests to the workbench menu found at path "com.pridefen.menu.pemenu".
 * Callers queue requests with offerMenuQueue and then run this Runnable; one run drains the queue
 * and refreshes the menu bar after each request. A static fair semaphore guards the lookup of
 * workbench state and session menus. sessionMenuList decides where items go: with one session or
 * none, items sit directly in the PE menu, and from two sessions on each session gets its own
 * submenu. MenuState is set visible on the first request and set invisible again when the PE menu
 * becomes empty.
 */
package com.pridefen.menu;

import com.pridefen.corePlugin.MyCallback;
import com.pridefen.debugView.CoreDebug;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.services.IServiceLocator;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * PEMenu relies on the MyCallBack class to be responsible for all button presses.
 * @see MyCallback
 *
 */
public class PEMenu implements Runnable
{
    /**
     * One fair permit shared by every PEMenu instance and by any code that reaches this public
     * field.
     */
    public static Semaphore semaphore = new Semaphore(1, true);
    
    /**
     * Keys are "session" + session number and values are that session's submenu; the map's size
     * decides whether requests go to a submenu or straight into the PE menu.
     */
    private HashMap<String, MenuManager> sessionMenuList = new HashMap<String, MenuManager>();
    private ConcurrentLinkedQueue<MenuData> menuQueue = new ConcurrentLinkedQueue<MenuData>();
    private boolean threadRunning = false;

    /**
     * run takes the callback from each MenuData rather than from this field.
     */
    public static MyCallback callbackClient = null;

    MenuData menuData;

    public MenuData getMenuData()
    {
        return menuData;
    }

    public void setMenuData(MenuData menuData)
    {
        this.menuData = menuData;
    }

    public void offerMenuQueue(MenuData menuData)
    {
        menuQueue.offer(menuData);
    }

    /**
     * Marks MenuState invisible and refreshes the menu bar, so expressions that test MY_STATE now
     * see INVISIBLE.
     */
    private void disableMenu()
    {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        MenuManager menuManager = ((WorkbenchWindow) window).getMenuManager();
        
      ISourceProviderService sourceProviderService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(ISourceProviderService.class);
      MenuState menuState = (MenuState) sourceProviderService.getSourceProvider(MenuState.MY_STATE);    
      menuState.setVisible(false);
      menuManager.updateAll(true);
    }

    @Override
    public void run()
    {
        // Stays true until the drain loop ends; threadIsRunning reports it.
        threadRunning = true;
        boolean held = false;
        try
        {
            // Requests offered while this loop runs are handled in the same run.
            while (menuQueue.size() != 0)
            {
                // held records whether this run holds the permit, so finally releases it only in
                // that case.
                semaphore.acquire();
                held = true;
                // get pointer to the PE menu
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                MenuManager menuManager = ((WorkbenchWindow) window).getMenuManager();
                IMenuManager peMenuManager = menuManager.findMenuUsingPath("com.pridefen.menu.pemenu");

                // The active window is also the service locator for command and handler services
                // and for contribution items.
                IServiceLocator serviceLocator = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

                MenuData menuData = menuQueue.remove();
                MenuManager parent;
                ISourceProviderService sourceProviderService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(ISourceProviderService.class);
                // More than one session means each session has its own submenu. Example: with
                // sessions 1 and 2 registered, a request for session 2 goes to the map entry
                // "session2". With one session or none, requests go straight to the PE menu.
                if (sessionMenuList.size() > 1)
                {
                    parent = sessionMenuList.get("session" + menuData.getSession());
                } else
                {
                    parent = (MenuManager) peMenuManager;
                }

                MenuState menuState = (MenuState) sourceProviderService.getSourceProvider(MenuState.MY_STATE);
                // Fires a change only when the state flips, not on every request.
                if (!menuState.getVisible())
                {
                    menuState.setVisible(true);
                }


                // The permit covers only the lookup above; the menu work below runs without it.
                semaphore.release();
                held = false;

                // getMenuData then returns the request being processed or, after the loop, the
                // last one.
                this.menuData = menuData;

                CommandContributionItem entry;

                switch (menuData.getCommand())
                {
                    case MenuData.MenuAddEntry:
                    {
                        CoreDebug.writeDebug(1, "STARTING = Menu Add Entry");

                        ICommandService commandService = serviceLocator.getService(ICommandService.class);

                        // The command ID ends in the menu ID, so each menu ID maps to exactly one
                        // command.
                        Command command = commandService.getCommand("com.pridefen.commands." + Integer.toString(menuData.getMenuID()));
                        command.define(menuData.getName(), menuData.getName(), commandService.getCategory("org.eclipse.ui.category.window"));

                        IHandlerService handlerService = serviceLocator.getService(IHandlerService.class);
                        // The handler captures this request's MenuData, so a click reports that
                        // item's own session and ID. Example: session 2, menu ID 5 gives (2 << 24)
                        // | 5 = 33554437.
                        handlerService.activateHandler(command.getId(), new AbstractHandler()
                        {
                            @Override
                            public Object execute(ExecutionEvent event) throws ExecutionException
                            {
                                // Session goes in the top byte, menu ID in the low 20 bits.
                                menuData.getCallbackClient().callBack((menuData.getSession() << 24) | (menuData.getMenuID() & 0xFFFFF));
                                return null;
                            }
                        });

                        // The item's ID is the menu ID as a string; parent-ID lookups in later
                        // requests search by this ID.
                        CommandContributionItemParameter entryParamenter = new CommandContributionItemParameter(serviceLocator, Integer.toString(menuData.getMenuID()), 
                                "com.pridefen.commands." + Integer.toString(menuData.getMenuID()), CommandContributionItem.STYLE_PUSH);
                        entryParamenter.label = menuData.getName();
                        entry = new CommandContributionItem(entryParamenter);
                        // Parent ID 0 places the item at the top of the current parent. Otherwise
                        // the parent is the item whose ID is the parent-ID string, e.g. a submenu
                        // added with menu ID 7 receives entries whose parent ID is 7.
                        if (menuData.getParentID() == 0)
                        {
                            parent.add(entry);
                        } else
                        {
                            parent = (MenuManager) parent.find(Integer.toString(menuData.getParentID()));
                            parent.add(entry);
                        }
                        CoreDebug.writeDebug(1, "ENDING = Menu Add Entry");
                    }
                    break;
                    case MenuData.MenuRemove:
                    {
                        CoreDebug.writeDebug(1, "STARTING = Menu Remove");
                    }
                    break;
                    case MenuData.MenuRemoveAll:

                        CoreDebug.writeDebug(1, "STARTING = Menu Add Remove All");
                        // With several sessions, only this session's submenu is dropped. If just
                        // one session is left, its items move back into the PE menu and its
                        // submenu goes away.
                        if (sessionMenuList.size() > 1)
                        {
                            peMenuManager.remove("session" + menuData.getSession());
                            sessionMenuList.remove("session" + menuData.getSession());

                            if (sessionMenuList.size() == 1)
                            {
                                peMenuManager.removeAll();
                                // getItems returns an array, so removing items from the submenu
                                // while looping over it does not disturb the loop.
                                IContributionItem[] itemList = sessionMenuList.get(sessionMenuList.keySet().toArray()[0]).getItems();
                                for (IContributionItem item : itemList)
                                {
                                    peMenuManager.add(item);
                                    sessionMenuList.get(sessionMenuList.keySet().toArray()[0]).remove(item);
                                }
                            }
                        } else
                        {
                            // With one session or none, the whole PE menu is cleared, but only if
                            // this session is the one registered.
                            if (sessionMenuList.containsKey("session" + menuData.getSession()))
                            {
                                peMenuManager.removeAll();
                                sessionMenuList.clear();
                            }
                        }
                        // Runs after both branches, so the menu is hidden as soon as it has no
                        // items.
                        if (peMenuManager.getItems().length == 0)
                        {
                            disableMenu();
                        }
                        break;

                    case MenuData.MenuChangeString:
                    {
                        CoreDebug.writeDebug(1, "STARTING = Menu Change String");
                    }
                    break;

                    case MenuData.MenuItemEnabled:
                    {
                        CoreDebug.writeDebug(1, "STARTING = Menu Item Enabled");
                    }
                    break;
                    case MenuData.MenuItemDisabled:
                    {
                        CoreDebug.writeDebug(1, "STARTING = Menu Item Disabled");
                    }
                    break;

                    case MenuData.MenuItemChecked:
                    {
                        CoreDebug.writeDebug(1, "STARTING = Menu Item Checked");
                    }
                    break;
                    case MenuData.MenuItemUnchecked:
                    {
                        CoreDebug.writeDebug(1, "STARTING = Menu Item Unchecked");
                    }
                    break;
                    case MenuData.MenuAddSeparator:
                    {
                        CoreDebug.writeDebug(1, "STARTING = Menu Add Seperator");
                        Separator seperator = new Separator(Integer.toString(menuData.getMenuID()));

                        if (menuData.getParentID() == 0)
                        {
                            parent.add(seperator);
                        } else
                        {
                            parent = (MenuManager) parent.find(Integer.toString(menuData.getParentID()));
                            parent.add(seperator);
                        }
                    }

                    break;
                    case MenuData.MenuAddSubMenu:
                    {
                        CoreDebug.writeDebug(1, "STARTING = Menu Add Sub Menu");

                        // The submenu's ID is its menu ID string, which later requests name as
                        // their parent ID.
                        MenuManager submenu = new MenuManager(menuData.getName(), Integer.toString(menuData.getMenuID()));

                        if (menuData.getParentID() == 0)
                        {
                            parent.add(submenu);
                        } else
                        {
                            parent = (MenuManager) parent.find(Integer.toString(menuData.getParentID()));
                            parent.add(submenu);
                        }
                    }
                    
                    break;
                    
                    case MenuData.MenuChangeName:
                        CoreDebug.writeDebug(1, "STARTING = Menu Change Name (add Session)");
                        // Adding a second session: the items placed directly in the PE menu move
                        // into the first session's submenu, and that submenu replaces them.
                        // Example: session 1 registered, session 2 arrives, so session 1's items
                        // go under "session1" and "session2" is added beside it.
                        if (sessionMenuList.size() == 1)
                        {
                            IContributionItem[] itemList = peMenuManager.getItems();
                            for (IContributionItem item : itemList)
                            {
                                sessionMenuList.get(sessionMenuList.keySet().toArray()[0]).add(item);
                            }
                            peMenuManager.removeAll();
                            peMenuManager.add(sessionMenuList.get(sessionMenuList.keySet().toArray()[0]));
                        }

                        MenuManager sessionMenu = new MenuManager(menuData.getName(), "session" + menuData.getSession());
                        sessionMenuList.put("session" + menuData.getSession(), sessionMenu);

                        // The first session's submenu is only recorded, not shown, so with one
                        // session its items still appear directly in the PE menu.
                        if (sessionMenuList.size() > 1)
                        {
                            peMenuManager.add(sessionMenu);
                        }

                        break;
                }
                // Refreshes the whole menu bar after each request so the change shows right away.
                menuManager.updateAll(true);

            }
        } catch (Exception e)
        {
            e.printStackTrace(System.err);
            // The failed request is dropped; the ones queued behind it get a run of their own.
            if (menuQueue.size() != 0)
            {
                // Runs this same Runnable again later on the display thread to drain what is left.
                PlatformUI.getWorkbench().getDisplay().asyncExec(this);
            }
        } finally
        {
            // If an exception left this run's permit taken, it is returned so later runs are not
            // blocked; one held by the request thread is left to it.
            if (held)
            {
                semaphore.release();
            }
        }
        // Also reached after a caught exception, so threadIsRunning goes back to false.
        threadRunning = false;
    }

    public boolean threadIsRunning()
    {
        return threadRunning;
    }

    public static void setCallbackClient(MyCallback callbackClient)
    {
        PEMenu.callbackClient = callbackClient;
    }
}
