/*
 * Cover-screen game state. init creates an empty root node, and public methods add or remove the
 * loading, main, logo and quit-notice layers on demand, so init must run before any of them.
 * Drawing visits the whole tree, while cycle and touch go only to layers that exist, and touch
 * goes only to a visible one, with the quit notice taking it ahead of the main screen. Button
 * actions from the layers come back through actionPerformed: the quit notice's close id is handled
 * here and every other id goes to the listener.
 */
package com.raldador.tar.xui.gamestate;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tar.xui.components.Logo;
import com.raldador.tar.xui.components.MainScreen;
import com.raldador.tar.xui.components.NewLoadingPlusLayer;
import com.raldador.tar.xui.components.QuitGameNotice;
import com.raldador.tar.xui.core.XUIEventListener;

public class XGSCoverUI implements 
		A5GameState, 
		XActionListener, 
		XAnimationSpriteDelegate, 
		XMotionDelegate
{

	private XNode root;
	

	private Logo logo;
	/**
	 * Created only when the loading layer is hidden; until then, touch and cycle reach nothing
	 * except the other layers.
	 */
	public MainScreen main;
	private NewLoadingPlusLayer loading;
	private QuitGameNotice quitGameNotice;
	
	private XUIEventListener listener;
	
	public XGSCoverUI(XUIEventListener eventListener) {
		listener = eventListener;
	}
	
	@Override
	public void init() 
	{
		root = new XNode();
		root.init();
	}
	
	public void showPopupLoading() {
		loading = new NewLoadingPlusLayer(0);
		root.addChild(loading);
	}
	
	public void hidePopupLoading() {
		// A new main screen is created on every call, and the loading layer is removed only if one
		// is showing.
		main = new MainScreen(this);
		root.addChild(main);
		if (loading != null) {
			root.removeChild(loading, true);
			loading = null;
		}
	}
	
	public void setLoadingProgress(int progress) {
		if (loading != null)
			loading.setProgress(progress);
	}
	
	public void showLogo() {
		if (logo == null) {
			// Guarded by the null check, so repeated calls add the logo only once.
			logo = new Logo(this, 4140);
			root.addChild(logo);
		}
	}
	
	public void closeLogo() {
		logo.setVisible(false);
		root.removeChild(logo);
		logo = null;
	}
	
	public void showQuitGame() {
		if (quitGameNotice == null) {
			quitGameNotice = new QuitGameNotice(this);
			// Added once with z order 10; later calls only make it visible again.
			root.addChild(quitGameNotice,10);
		}
		quitGameNotice.setVisible(true);
	}
	
	public void closeQuitGame() {
		// The notice is hidden but kept attached, so showQuitGame can reuse it.
		quitGameNotice.setVisible(false);
	}
	
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) 
	{

		
	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim) 
	{

		
	}

	@Override
	public void actionPerformed(XActionEvent e) 
	{
		int bid = e.getId();
		
		boolean handled = false;
		// 退出确认框的关闭按钮
		if (bid == 4136) {
			closeQuitGame();
			handled = true;
		} 
		
		// Ids not handled locally, including all of them when no listener is set, are otherwise
		// dropped.
		if (listener != null && !handled) {
			listener.onXUIButtonEvent(bid); 
		}
		
	}

	@Override
	public void handleEvent(XMotionEvent event) 
	{
		// A visible quit notice blocks touches from reaching the main screen.
		if (quitGameNotice != null && quitGameNotice.getVisible()) {
			quitGameNotice.handleEvent(event);
		} else	if(main != null && main.getVisible()) 
		{
			main.handleEvent(event);
		}
	}

	@Override
	public void cycle() 
	{
		// Loading is cycled whenever it exists, while the other layers are cycled only when
		// visible.
		if (loading != null) {
			loading.cycle();
		}
		
		if(main != null && main.getVisible()) 
		{
			main.cycle();
		}
		if(quitGameNotice != null && quitGameNotice.getVisible()) {
			quitGameNotice.cycle();
		}

		if(logo != null && logo.getVisible()) {
			logo.cycle();
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		root.visit(canvas, paint);
	}

	@Override
	public void cleanup() 
	{
        // The root is cleaned up before its children are detached.
        root.cleanup();
        root.removeAllChild();
        loading = null;
		main = null;
    }
}
