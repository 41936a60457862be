/*
 * Base for named objects: keeps a name, a label and a list of item callbacks, copying the name on
 * set and ignoring a null name.
 */
package obfuscated;

/**
 * This file will define all the methods and variable common to all named
 * objects.
 *
 */

public class NamedItem implements ItemContract
{
    public String m_label;
    public String m_name;
    public CallbackList callbacks;
    
    public NamedItem()
    {
        m_name = null;
        m_label = null;
        callbacks = new CallbackList();
    }
 
    @Override
    public String getLabel()
    {
        return this.m_label;
    }
    
    /**
     * Skips the add when the public callbacks field has been set to null; getCallbacks returns
     * this same list.
     */
    public void addCallback(ItemCallback callBack)
    {
        if (this.callbacks != null)
        {
            this.callbacks.add(callBack);
        }
    }
    
    @Override
    public MemberCollection getCallbacks()
    {
        return this.callbacks;
    }
    
    public void setLabel(String label)
    {
        m_label = label;
    }
    
    public void setName(String name)
    {
        if (name != null)
        {
            m_name = new String(name);
        }

    }

    @Override
    public String getName()
    {
        return m_name;
    }
}
