/*
 * Four plain result constants with no fields or behaviour; only identity and ordinal distinguish
 * them.
 */
package obfuscated;

public enum MosEventResult
{
    
    NO_CONTACT_PRESENT(),
    NO_GROUP_PRESENT(),
    MOS_EVENT_SUCCESS(),
    MOS_EVENT_FAILURE();

    private MosEventResult()
    {
    }
}
