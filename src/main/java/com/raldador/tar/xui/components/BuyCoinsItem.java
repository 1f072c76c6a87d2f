/*
 * Builds one coin-purchase tile as a sprite tree: the constructor stores price, bonus and coin
 * amounts, then init() creates every child sprite and label and positions it from the background's
 * size and those numbers. When the first-purchase flag is set, the tile shows the button
 * background, the bonus icon, label and badge, and a taller glow; otherwise it shows the plain
 * frame and shifts the price and coin rows up. cycle() must be called each frame to advance the
 * glow animation.
 */
package com.raldador.tar.xui.components;

import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XBitmapLabel;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

public class BuyCoinsItem extends XSprite {
	int rmbNum;//人名币数量
	int passAwardNum;//返回钱数
	int coinsNum;//买到的钱数
	boolean bFristBuy;//是否首冲
	public BuyCoinsItem(int rmbNum,int passAwardNum,int coinsNum,boolean bFristBuy)
	{
		this.rmbNum=rmbNum;
		this.passAwardNum=passAwardNum;
		this.coinsNum=coinsNum;
		this.bFristBuy=bFristBuy;
		init();
	}
	/**
	 * bFristBuy is not assigned here, so it keeps its default false and the tile is built in the
	 * non-first-purchase layout.
	 */
	public BuyCoinsItem(int rmbNum,int passAwardNum,int coinsNum)
	{
		this.rmbNum=rmbNum;
		this.passAwardNum=passAwardNum;
		this.coinsNum=coinsNum;
		init();
	};
	public void init(){
		super.init();

		int bFirstH=0;
		// bgSprite is created in both branches even when bgSprite1 is the one added, because every
		// later position and getWidth/getHeight are measured from bgSprite.
		bgSprite=new XSprite("UI/jifei_buycoins_btn.png");
		bgSprite1=new XSprite("UI/jifei_kuang0.png");
		bgSprite1.setPosY(5);
		float effSY=1.0f;
		int effY=6;
		if(bFristBuy)
		{
			addChild(bgSprite);
			bFirstH=0;
			effSY=1.1f;
			effY=4;

		}else{
			addChild(bgSprite1);
			// A first-purchase tile has no offset; otherwise the price rows move by -8 and the
			// coin row by -9.6 (bFirstH*1.2).
			bFirstH=-8;
			effSY=1.0f;
			effY=6;
		}	
		AnimationFile aFile = new AnimationFile();
		aFile.load("UI/anim/jifei_shan.am");
		Bitmap[] imgs=new Bitmap[1];
		imgs[0]= XTextureCache.getInstance().getBitmap("UI/anim/jifei_kuangshan.png");
		effAS=new XAnimationSprite(aFile, imgs);
		addChild(effAS);
		effAS.setPosY(effY);
		effAS.setScaleY(effSY);
		effAS.getAnimationElement().startAnimation(0);


		passAwardsSprite=new XSprite("UI/vip_jinbi.png");
		addChild(passAwardsSprite);

		float posX=-17;
		float posY=-bgSprite.getHeight()/2+passAwardsSprite.getHeight()*1.5f;
		passAwardsSprite.setPos(posX, posY);
		passAwardsSprite.setVisible(bFristBuy);

		passAwardLabel=new XBitmapLabel(passAwardNum,XTextureCache.getInstance().getBitmap("UI/jifei_num.png"));
		passAwardLabel.setAnchorPointX(0);
		addChild(passAwardLabel);
		passAwardLabel.setScale(0.8f);
		// num is the digit count minus one, so a bonus of 50 gives "50", num 1, and shifts the
		// label 4 pixels right.
		int num=(""+passAwardNum).length()-1;
		posX=passAwardsSprite.getWidth()/2+4+num*4-10;
		posY=-bgSprite.getHeight()/2+passAwardsSprite.getHeight()*1.5f-passAwardLabel.getHeight()/2+2;
		passAwardLabel.setPos(posX, posY);
		passAwardLabel.setVisible(bFristBuy);

		percentItem=new XSprite("UI/jifei_percent.png");
		posX=passAwardsSprite.getWidth()/2+passAwardLabel.getWidth()*0.8f-10-(passAwardNum>99?2:0);
		posY=-bgSprite.getHeight()/2+passAwardsSprite.getHeight()*1.2f;
		percentItem.setPos(posX, posY);
		percentItem.setVisible(bFristBuy);
		

		rmbNumLabel=new XBitmapLabel(rmbNum,XTextureCache.getInstance().getBitmap("UI/jifei_num.png"));
		addChild(rmbNumLabel);
		rmbNumLabel.setAnchorPoint(0, 0.5f);
		posX=20;
		posY=bgSprite.getHeight()/2-rmbNumLabel.getHeight()*1.5f+bFirstH;
		rmbNumLabel.setPos(posX, posY);

		rmbSprite=new XSprite("UI/jifei_yuan.png");
		addChild(rmbSprite);
		// A one-digit price gets a 10 pixel gap before the currency sign; for example, 6 adds 10
		// and 30 adds 0.
		posX=20+rmbNumLabel.getWidth()+(rmbNum>9?0:10);
		posY=bgSprite.getHeight()/2-rmbSprite.getHeight()+bFirstH;
		rmbSprite.setPos(posX, posY);

		coinsNumLabel=new XBitmapLabel(coinsNum,XTextureCache.getInstance().getBitmap("UI/jifei_coins_num0.png"));
		addChild(coinsNumLabel);
		// Wider coin counts are narrowed and moved left. For example, 250000 falls in the second
		// branch and gets 17 pixels plus a 27/28 x-scale, while 1000000 gets 15 pixels with both
		// axes scaled.
		if(coinsNum<100*1000)
			posX=20+rmbSprite.getWidth();
		else if(coinsNum<1000*1000)
		{
			posX=17+rmbSprite.getWidth();
			coinsNumLabel.setScaleX(27f/28f);
		}
		else {
			posX=15+rmbSprite.getWidth();
			coinsNumLabel.setScaleX(25f/28f);
			coinsNumLabel.setScaleY(27f/28f);
		}
		posY=-bgSprite.getHeight()/2+coinsNumLabel.getHeight()*2+15+bFirstH*1.2f;
		coinsNumLabel.setPos(posX,posY);


		firstBuySprite=new XSprite("UI/vip_shouchong.png");
		addChild(firstBuySprite);
		posX=-bgSprite.getWidth()/2+firstBuySprite.getWidth()/5  - 8;
		posY=-bgSprite.getHeight()/2 + firstBuySprite.getHeight()/4;
		firstBuySprite.setPos(posX, posY);
		firstBuySprite.setVisible(bFristBuy);

		// The coin icon tier comes from the amount: below 150000 it is 1, 150000 up to 699999 it
		// is 2, and 700000 or more it is 3.
		int idx = 1;				    
		if(coinsNum >= 700000)
		{
			idx = 3;
		}
		else if(coinsNum >= 150000)				    
		{
			idx = 2;
		}
		coinsSprite = new XSprite("UI/daily_coin_"+idx+".png");
		posX = -bgSprite.getWidth()/2 + coinsSprite.getWidth()/2 + 13;
		posY = coinsSprite.getHeight()/10;
		coinsSprite.setPos(posX, posY);
		addChild(coinsSprite);
	}
	/**
	 * Reports bgSprite's size even when only bgSprite1 is displayed.
	 */
	public int getWidth(){
		return bgSprite.getWidth();
	}

	public int getHeight(){
		return bgSprite.getHeight();
	}

	@Override
	public void cycle()
	{
		super.cycle();
		// The animation sprite is created in init(), so this check only matters if cycle() runs
		// before init() has finished.
		if(effAS!=null)
			effAS.cycle();
	}

	XSprite bgSprite;
	XSprite bgSprite1;
	XSprite passAwardsSprite;
	XBitmapLabel passAwardLabel;
	XSprite  percentItem;
	public XSprite firstBuySprite;
	XBitmapLabel rmbNumLabel;
	XSprite rmbSprite;
	XBitmapLabel coinsNumLabel;
	XSprite coinsSprite;
	XAnimationSprite effAS;
	

}
