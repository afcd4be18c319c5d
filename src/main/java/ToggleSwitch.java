/*
 * Keeps an on/off state for a host control, shows onText or offText as the host's label and
 * reports each change to item and action listeners. actionPerformed flips the state, so the switch
 * can be registered to receive the host's actions. Every real change goes through setSelected,
 * which in order updates the label, fires an ItemEvent, fires an ActionEvent carrying the new
 * command and repaints the host. Listener types are looked up by class name and cached in static
 * fields shared by all instances.
 */
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.EventListenerList;

public class ToggleSwitch implements ItemSelectable, ActionListener
{

    /**
     * Starts as false before the constructor runs.
     */
    private boolean selected;
    private EventListenerList listenerList;
    private ToggleHost owner;
    private String onText;
    private String offText;
    private String onCommand;
    private String offCommand;
    // Listener types, resolved by name on first use.
    static Class itemListenerClass;
    static Class actionListenerClass;

    public ToggleSwitch(ToggleHost owner, String onText, String offText, String onCommand, String offCommand, boolean initiallySelected)
    {
        this.owner = owner;
        this.onText = onText;
        this.offText = offText;
        this.onCommand = onCommand;
        this.offCommand = offCommand;
        listenerList = new EventListenerList();
        // Setting the opposite state first makes the second call a real change, so the label is
        // set and the host repainted whatever initiallySelected is; no listeners exist yet to hear
        // these events.
        setSelected(!initiallySelected);
        setSelected(initiallySelected);
        this.owner.attach(this);
    }

    public void setSelected(boolean selected)
    {
        // Repeating the current state changes nothing and fires no events.
        if(this.selected == selected)
        {
            return;
        } else
        {
            this.selected = selected;
            owner.setLabel(0, this.selected ? onText : offText);
            // The event's source is this switch and its item is the host.
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, owner, isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
            // The host is the source, so listeners read the command for the new state.
            fireActionPerformed(new ActionEvent(owner, ActionEvent.ACTION_PERFORMED, getActionCommand()));
            owner.repaint();
            return;
        }
    }

    public boolean isSelected()
    {
        return selected;
    }

    public String getActionCommand()
    {
        if(isSelected())
            return onCommand;
        else
            return offCommand;
    }

    public void addItemListener(ItemListener listener)
    {
        // The class is resolved once and cached; a failed lookup surfaces as NoClassDefFoundError.
        Class listenerType = itemListenerClass;
        if(listenerType == null)
        {
            try
            {
                listenerType = Class.forName(StringTable.get(29302));
            }
            catch(ClassNotFoundException ex)
            {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            itemListenerClass = listenerType;
        }
        listenerList.add(listenerType, listener);
    }

    public Object[] getSelectedObjects()
    {
        if(!isSelected())
        {
            // Null means nothing is selected; when on, the host's item is the single selected
            // object.
            return null;
        } else
        {
            Object selection[] = new Object[1];
            selection[0] = owner.getItem();
            return selection;
        }
    }

    public void removeItemListener(ItemListener listener)
    {
        Class listenerType = itemListenerClass;
        if(listenerType == null)
        {
            try
            {
                listenerType = Class.forName(StringTable.get(29302));
            }
            catch(ClassNotFoundException ex)
            {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            itemListenerClass = listenerType;
        }
        listenerList.remove(listenerType, listener);
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        setSelected(!isSelected());
    }

    public void addActionListener(ActionListener actionListener)
    {
        Class listenerType = actionListenerClass;
        if(listenerType == null)
        {
            try
            {
                listenerType = Class.forName(StringTable.get(29272));
            }
            catch(ClassNotFoundException ex)
            {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            actionListenerClass = listenerType;
        }
        listenerList.add(listenerType, actionListener);
    }

    private final void fireItemStateChanged(ItemEvent e)
    {
        Object listeners[] = listenerList.getListenerList();
        // The list is a flat array of type and listener pairs, walked from the last pair, so the
        // most recently added listener hears first.
        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            Object listenerType = listeners[i];
            Class itemType = itemListenerClass;
            if(itemType == null)
            {
                try
                {
                    itemType = Class.forName(StringTable.get(29302));
                }
                catch(ClassNotFoundException ex)
                {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                itemListenerClass = itemType;
            }
            // Compared by identity with the cached class, so only listeners added through
            // addItemListener match.
            if(listenerType == itemType)
                ((ItemListener)listeners[i + 1]).itemStateChanged(e);
        }

    }

    private final void fireActionPerformed(ActionEvent e)
    {
        Object listeners[] = listenerList.getListenerList();
        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            Object listenerType = listeners[i];
            Class actionType = actionListenerClass;
            if(actionType == null)
            {
                try
                {
                    actionType = Class.forName(StringTable.get(29272));
                }
                catch(ClassNotFoundException ex)
                {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                actionListenerClass = actionType;
            }
            // Likewise, only pairs added through addActionListener receive action events.
            if(listenerType == actionType)
                ((ActionListener)listeners[i + 1]).actionPerformed(e);
        }

    }
}
