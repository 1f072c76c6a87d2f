/*
 * A shield effect built as a dummy parent object holding a billboarded additive glow plane and the
 * meshes loaded from kuosan.obj. update does one of three things: runs the hide animation, counts
 * down delay_time, or pulses the scale between 0.9 and 1.1. Visibility is overridden so the parent
 * always renders, while the visiable flag and the glow plane carry the requested state.
 * playHideAnim starts only when that flag is false; it shows the loaded meshes and cycles their
 * textures for HIDE_ANIM_DURING.
 */
package com.raldador.tar.effects;

import com.raldador.tar.service.Utils;
import com.threed.jpct.Loader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

public class Shield3D extends Object3D
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Entry 0 is the glow texture; the other four are the burst frames also listed in keys.
	 */
	final String[] texs = ( new String[] { "effect_shield.png","bome5_1.png","bome5_2.png","bome5_3.png","bome5_4.png"});
	Object3D[] objs = null;
	final String[] keys = new String[]{"bome5_1.png","bome5_2.png","bome5_3.png","bome5_4.png"};
    Object3D[] kousan = null;
	Matrix flow = new Matrix();
	float speed		= 2;
	/**
	 * Scale change per time unit; it starts at +speed, so the shield first grows.
	 */
	float state		= speed;
	float delay_time	= 0;
	
	static final float HIDE_ANIM_DURING = 1;
	
	/**
	 * Remaining hide time; -1 marks the animation as not running.
	 */
	float hide_animation = -1;
	float index=0;
	boolean visiable = false;
	
	public Shield3D()
	{
		super(Object3D.createDummyObj());

        for (String key : texs)
        {
            if( !TextureManager.getInstance().containsTexture(key))
            {
                Texture	tex	= new Texture( Utils.rawIS(key) ,true );
                TextureManager.getInstance().addTexture( key, tex );
            }
        }
		
        PlaneAnimEffect obj = new PlaneAnimEffect(1,1,0,0,0);

		obj.setSingleTexture(texs[0]);
		obj.build();

		obj.setCulling(false);
		obj.setBillboarding(true);
		obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);

		addChild(obj);

		objs = new Object3D[1];
		objs[0] = obj;
		
		this.kousan = Loader.loadOBJ(Utils.rawIS("kuosan.obj"), null, 0.8f );
		for(Object3D o:kousan )
		{
			o.build();
			o.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			o.setTransparency(255);
			o.setTexture(keys[0]);
			addChild(o);
		}

		setBillboarding(true);
		setCulling(false);
		
        build();
	}

	public void addToWorld(World w)
	{
		// Children must be added to the world one by one, as well as the parent.
		for( Object3D obj:objs )
		{
			w.addObject(obj);
		}
		w.addObject(this);
		clearTranslation();
		translate( 0, -1.9f, -1.2f);
		
		for(Object3D o:kousan)
			{
			w.addObject(o);
			o.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			o.translate(0, 0.7f, -0.4f);
			// The loaded meshes stay hidden until playHideAnim shows them.
			o.setVisibility(false);
		}		

		setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
	}

	public void update(float timeElasped)
	{
		if( hide_animation > 0)
		{
			setScale(1.0f);
			hide_animation -= timeElasped;
			// While more than 0.7 of the 1.0 duration remains, nothing changes; from 0.7 down to 0
			// the burst textures cycle.
			if(hide_animation > (float)( HIDE_ANIM_DURING*0.70f))
			{
			}
			else if(hide_animation <= 0 )
			{
				hide_animation = -1;
				setHideAniVisiable(false);
			}else
			{
				// Advances 10 frames per time unit. For example, index 6.3 selects keys[6 % 4],
				// which is keys[2].
				index+=timeElasped*10;
				for(Object3D o:kousan)
				{
					o.setTexture(keys[(int)index%keys.length]);
				}
			}
		}else
		if(delay_time > 0 )
		{
			delay_time-=timeElasped;
		}else
		{
			float scale = getScale();
			// Grows at 2 per unit up to 1.1 (0.1 units), then shrinks at 0.5 per unit down to 0.9
			// (0.4 units), and repeats.
			scale += (float)( state * timeElasped);
			
			if( scale > 1.1f)
			{
				scale = 1.1f;
				state = -0.5f;
			}
			
			if( scale< 0.9f)
			{
				scale = 0.9f;
				state = speed*1;
			}
			setScale(scale);
		}
	}
	
	@Override
	public void setVisibility(boolean mode)
	{
		// The parent is always kept visible so its children can render; mode only reaches the glow
		// plane and the flag.
		super.setVisibility(true);
		for( Object3D obj:objs )
		{
			obj.setVisibility(mode);
		}
		this.visiable = mode;
	}
	
	public void playHideAnim()
	{
		if (!getVisibility())
		{
			hide_animation = HIDE_ANIM_DURING;
			setHideAniVisiable(true);
		}
	}
	
	protected void setHideAniVisiable(boolean visiable)
	{
		for(Object3D o:kousan)
		{
			o.setVisibility(visiable);
		}
	}
	
	@Override
	public boolean getVisibility()
	{
		return visiable ;
	}
}
