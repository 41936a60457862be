/*
 * Names four traversal events: tab, sub-tab, callable-screen traversal and callable-contact
 * selection.
 */
package obfuscated;

public enum TraversalEvent {
   ENUM_TAB_TRAVERSAL,
   ENUM_SUB_TAB_TRAVERSABLE,
   ENUM_CALLABLE_SCREEN_TRAVERSAL,
   ENUM_CALLABLE_CONTACT_SELECTED;
}
