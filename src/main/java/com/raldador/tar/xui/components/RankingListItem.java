/*
 * Builds one leaderboard row as a sprite with its parts placed as offsets from the row centre: a
 * background (yellow for the player's own row, blue otherwise), the rank as a medal text image for
 * 1 to 3 or as a number label, the name, the score, and a framed portrait looked up in RoleConfig
 * by portraitID. The row reports the background's size as its own, which the list uses to space
 * rows.
 */
package com.raldador.tar.xui.components;

import a5game.common.XTool;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import com.raldador.tar.data.RoleConfig;
import com.raldador.tools.ScreenManager;

public class RankingListItem extends XSprite{
	
	private XSprite itemBG, thirdsSprite,photoFrame;
	
	private XLabel rankNumLabel,userNameLabel,scoreLabel;
	
	int rank = 0;
	String userName = null;
	int score = 1;
	/**
	 * The four-argument constructor does not set this, so rows built with it show portrait 1.
	 */
	int portraitID = 1;
	boolean bSelf = false;
	
	float w,h;
  
	public RankingListItem(int rank, String userName, int score, int portraitID, boolean bSelf){
		w = ScreenManager.sharedScreenManager().getWidth();
		h = ScreenManager.sharedScreenManager().getHeight();

		this.rank = rank;
		this.userName = userName;
		this.score = score;
		this.portraitID = portraitID;
		this.bSelf = bSelf;
		
		init();
	}
	public RankingListItem(int rank, String userName, int score,boolean bSelf){
		w = ScreenManager.sharedScreenManager().getWidth();
		h = ScreenManager.sharedScreenManager().getHeight();

		this.rank = rank;
		this.userName = userName;
		this.score = score;
		this.bSelf = bSelf;
		
		init();
	}
	
	public void init(){
		super.init();
		float x = 0f;
		float y = 0f;
		
		String pathString = "UI/";
		itemBG = new XSprite(pathString+"rl_blue_bg.png");
		// The blue background is made first and only its texture is swapped for the player's row.
		if(bSelf){
			itemBG.setTexture(XTool.createImage(pathString+"rl_yellow_bg.png"));
		}
		addChild(itemBG);
		x = 0f;
		y = 0f;
		itemBG.setPos(x, y);
		
		
		// Only ranks 1 to 3 get a medal image; zero, negative and all higher ranks take the number
		// label branch.
		if(rank<=3 && rank>0){
			switch (rank) {
			case 1:
				thirdsSprite = new XSprite(pathString+"rl_1st_text.png");
				break;
			case 2:
				thirdsSprite = new XSprite(pathString+"rl_2nd_text.png");
				break;
			case 3:
				thirdsSprite = new XSprite(pathString+"rl_3rd_text.png");
				break;
			}
			addChild(thirdsSprite);
			x = -itemBG.getWidth()/2 + thirdsSprite.getWidth();
			y = 0f;
			thirdsSprite.setPos(x, y);
		}else{
			int fix = 0;
			// Font size and the fix offset drop as the number grows: rank 4500 uses size 23 at
			// -width/2 + 30, while rank 150000 uses size 21 and moves 6 pixels further left.
			if(rank <=100){
				rankNumLabel = new XLabel(rank +"th", 24);
				fix = 4;
			}else if(rank < 1000){
				rankNumLabel = new XLabel(rank +"", 24);
				fix = 2;
			}else if(rank < 10000){
				rankNumLabel = new XLabel(rank +"", 23);
				fix = 0;
			}else if(rank < 100000){
				rankNumLabel = new XLabel(rank +"", 22);
				fix = -3;
			}else{
				rankNumLabel = new XLabel(rank +"", 21);
				fix = -6;
			}
			
			
			addChild(rankNumLabel);
			x = -itemBG.getWidth()/2 + 30 + fix;
			y = -rankNumLabel.getHeight()/2;
			rankNumLabel.setPos(x, y);
		}
		
		// Appending an empty string turns a null name into the text "null".
		userNameLabel = new XLabel(userName+"", 21);
		x = -itemBG.getWidth()/4 + 12;
		y = -userNameLabel.getHeight()/2;
		addChild(userNameLabel);
		userNameLabel.setPos(x, y);
		
		scoreLabel = new XLabel(score+"", 22);
		// Right-aligns the score 50 pixels from the background's right edge: width 600 and a label
		// 80 wide give x = 300 - 80 - 50 = 170.
		x = itemBG.getWidth()/2 - scoreLabel.getWidth() -50;
		y = -scoreLabel.getHeight()/2;
		addChild(scoreLabel);
		scoreLabel.setPos(x, y);
		
		//photo
		photoFrame = new XSprite(pathString+"select_jiaobiaokuang.png");
		
		x = photoFrame.getWidth() * 1.5f;
		y = 0f;
		addChild(photoFrame);
		photoFrame.setPos(x, y);
		// portraitID picks the role entry whose small head image is drawn inside the frame.
		String smallHeadPic = RoleConfig.instance().roleInfos.get(portraitID).smallHeadPic;
		XSprite photoPortrait = new XSprite(pathString+smallHeadPic);
		// Scaled to 0.38 so the portrait fits inside the frame at the same position.
		photoPortrait.setScale(0.38f);
		addChild(photoPortrait);
		photoPortrait.setPos(x, y);
		
		
	}
	/**
	 * Size comes from the background alone, so labels or the portrait reaching past it do not
	 * change row spacing.
	 */
	public int getWidth(){
		return itemBG.getWidth();
	}
	public int getHeight(){
		return itemBG.getHeight();
	}
}
