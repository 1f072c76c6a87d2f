/*
 * Callbacks an XList fires after its window moves or an item is touched.
 */
package a5game.common;

public interface XListDelegate
{
	void onListPageTurning(XList list);
	void onListItemTouched(XList list);
}
