/*
 * Holds the tuning data for computer-driven opponents and for the race as a whole, and builds it
 * from text lines of "key=value" form. loadFromProfile reads a per-level text file when it can,
 * and otherwise uses the built-in line set for that level. It then feeds each line to
 * parseAIProfileLine, which fills one Game and an array of NPC entries on a fresh AIProfile. The
 * gameAI_npcAIMapping line allocates the NPC array, so it must come before the npcAI_ lines that
 * fill its slots. The public cloning constructor copies an NPC entry and attaches an
 * AIEventCallback; update then meters that copy's gas each frame and reports once when the gas
 * reaches 100.
 */
package com.raldador.tar.service;

import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Instances built by loadFromProfile carry one Game and the NPC array for one level.
 */
public class AIProfile {

	public static final float KNPCGasSpeedFactor = 0.7f;
	public static final float KNPCGasReleaseFactor = 0.7f;	
	/**
	 * Values for Game.npcAIMapping, which is the first number of a gameAI_npcAIMapping line. Every
	 * built-in level set uses 1, and the gold set uses 0.
	 */
	public static final int KNPCAIMappingTypeRandom = 0;
	public static final int KNPCAIMappingTypeSpecific = 1;
	
	/**
	 * Component ids are the first number of each '#'-separated segment after an NPC's base fields.
	 * parseAIProfileLine calls the setter that matches the id and ignores any id outside 1 to 7.
	 */
	public static final int KAIComponent_AutoCloseToSpeedItem = 1;
	public static final int KAIComponent_SpeedByDistance = 2;
	public static final int KAIComponent_Intercept = 3;
	public static final int KAIComponent_Follow = 4;
	public static final int KAIComponent_LastSprint = 5;
	public static final int KAIComponent_MaxSpeedRandom = 6;
	public static final int KAIComponent_MissileWhenBehind = 7;
	
	/**
	 * Values for Game.startPosType. parseAIProfileLine has no key for this field, so loaded
	 * profiles keep the default of random.
	 */
	public static final int KAIStartPosTypeRandom = 0;
	public static final int KAIStartPosTypeStrongFirst = 1;
	
	/**
	 * Class presets chosen by the letters C, B, A and S in a two-field npcAI_ line. They are built
	 * with the five-argument constructor, so gasFactorNPC, gasReleaseNPC and stiff keep their
	 * defaults of 1.2, 3.0 and 1.0, and their carType 0 is replaced by the line's own type.
	 */
	public static final NPC NPC_C;
	public static final NPC NPC_B;
	public static final NPC NPC_A;
	public static final NPC NPC_S;
	public static final Game GAME_NORMAL;
	static {
		NPC_C = new NPC(0, 0.9f, 15.0f, 0.0f, true);
		NPC_B = new NPC(0, 1.0f, 10.0f, 2.0f, true);
		NPC_A = new NPC(0, 1.1f, 15.0f, 6.7f, true);
		NPC_S = new NPC(0, 1.2f, 20.0f, 10.0f, true);
		
		// A complete Game built directly rather than parsed: random start positions,
		// playerAttackedByNPC 2, road items at 0.5 split 0.5/0.3/0.2 across three types, npcCount
		// -1 and random NPC mapping.
		GAME_NORMAL = new Game(KAIStartPosTypeRandom, 2, 0.5f, new float[]{0.5f, 0.3f, 0.2f}, -1, KNPCAIMappingTypeRandom);
	}
	
    /**
     * Built-in line sets, one per level, indexed by the zero-based level passed to loadFromProfile
     * and used when no level file can be read. Each line follows the syntax parseAIProfileLine
     * accepts. For example, "npcAI_2=2,B#4,100,0.8,-100,1.2#6,5,0.9,1.2" is slot 2, car type 2
     * from preset B, with a Follow segment and a MaxSpeedRandom segment.
     */
    private static final String[][] LevelAIProfile = new String[][] {
		//////////////////////////////////////////////////////////////////////////////////
		// level 1 AI
    	{
		"gameAI_playerAttackedByNPC=0", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.4,0.4,0.2",
		"gameAI_npcCount=5",
		"gameAI_npcAIMapping=1,5",
		"npcAI_1=2,0.9,15.0,0.0,true,1.3,3.0,0.0#4,-50,0.9,-100,1.3#5,2500,1.1,2300,0.9",
		"npcAI_2=3,0.8,15.0,10.0,true,1.2,2.0,0.0#4,100,0.8,-100,1.2#6,5,0.9,1.1",
		"npcAI_3=4,0.7,15.0,5.0,true,1.1,1.0,0.0#4,100,0.7,-100,1.2#5,3000,0.9,2000,0.8",
		"npcAI_4=5,0.7,15.0,5.0,true,1.1,2.0,0.0#4,200,0.7,-100,1.2#5,3000,1.0,2800,0.75",
		"npcAI_5=6,0.7,15.0,5.0,true,1.1,2.0,0.0#4,200,0.7,0,1.2#5,3000,0.8,2500,0.7"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 2 AI
		{
		"gameAI_playerAttackedByNPC=0", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.3,0.3,0.4",
		"gameAI_npcCount=5",
		"gameAI_npcAIMapping=1,5",
		"npcAI_1=2,0.875,15.0,5.0,true,1.3,3.0,0.0#4,-50,0.9,-100,1.3#5,3000,1.2,1300,1.1",
		"npcAI_2=2,B#4,100,0.8,-100,1.2#6,5,0.9,1.2",
		"npcAI_3=3,0.9,15.0,3.0,true,1.1,1.0,0.0#4,100,0.75,-100,1.2",
		"npcAI_4=4,0.95,20.0,0.0,true,1.1,2.0,0.0#4,150,0.75,-100,1.2#5,2000,1.05,1000,0.9",
		"npcAI_5=3,0.9,20.0,0.0,true,1.2,2.0,0.0#4,150,0.8,-100,1.2#5,2000,1.1,1500,1.0"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 3 AI
		{
		"gameAI_playerAttackedByNPC=0", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=1.0,0.0,0.0",
		"gameAI_npcCount=1",
		"gameAI_npcAIMapping=1,1",
		"npcAI_1=3,1.0,0,0,false#1,1"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 4 AI
		{
		"gameAI_playerAttackedByNPC=1", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.3,0.3,0.4",
		"gameAI_npcCount=4",
		"gameAI_npcAIMapping=1,4",
		"npcAI_1=1,B#4,-50,0.9,-100,1.3#5,3000,1.2,1500,0.9",
		"npcAI_2=2,B#4,100,0.8,-100,1.2#6,5,0.9,1.1",
		"npcAI_3=3,0.88,15.0,5.0,true,1.1,1.0,0.0#4,100,0.7,-100,1.2",
		"npcAI_4=4,0.95,20.0,0.0,true,1.1,2.0,0.0#4,200,0.7,-100,1.2#5,2000,1.0,1500,0.75"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 5 AI
		{
		"gameAI_playerAttackedByNPC=2", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.3,0.3,0.4",
		"gameAI_npcCount=5",
		"gameAI_npcAIMapping=1,5",
		"npcAI_1=1,0.88,15.0,5.0,true,1.3,3.0,0.0#4,-50,0.9,-100,1.3#5,3000,1.2,1500,0.9",
		"npcAI_2=2,0.83,20.0,0.0,true,1.2,2.0,0.0#4,100,0.8,-100,1.2#6,5,0.9,1.1",
		"npcAI_3=3,B#4,100,0.7,-100,1.2",
		"npcAI_4=4,0.88,15.0,5.0,true,1.1,2.0,0.0#4,200,0.7,-100,1.2#5,2000,1.0,1500,0.75",
		"npcAI_5=5,0.95,20.0,0.0,true,1.1,2.0,0.0#4,200,0.7,0,1.2#5,3000,1.1,1200,0.7"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 6 AI
		{
		"gameAI_playerAttackedByNPC=2", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.2,0.4,0.4",
		"gameAI_npcCount=6",
		"gameAI_npcAIMapping=1,6",
		"npcAI_1=1,A",
		"npcAI_2=2,C",
		"npcAI_3=2,B",
		"npcAI_4=2,1.02,10.0,2.0,true",
		"npcAI_5=3,0.92,15.0,5.0,true",
		"npcAI_6=3,0.97,20.0,0.0,true",
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 7 AI
		{
		"gameAI_playerAttackedByNPC=0", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=1.0,0.0,0.0",
		"gameAI_npcCount=1",
		"gameAI_npcAIMapping=1,1",
		"npcAI_1=3,1.0,0,0,false#1,1"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 8 AI
		{
		"gameAI_playerAttackedByNPC=3", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.3,0.3,0.4",
		"gameAI_npcCount=5",
		"gameAI_npcAIMapping=1,5",
		"npcAI_1=2,1.06,15.0,5.0,true",
		"npcAI_2=2,A",
		"npcAI_3=3,B",
		"npcAI_4=3,B",
		"npcAI_5=3,A"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 9 AI
		{
		"gameAI_playerAttackedByNPC=4", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.3,0.3,0.4",
		"gameAI_npcCount=6",
		"gameAI_npcAIMapping=1,6",
		"npcAI_1=2,A",
		"npcAI_2=2,1.15,20.0,5.0,true",
		"npcAI_3=2,1.06,15.0,6.7,true",
		"npcAI_4=3,C",
		"npcAI_5=3,1.02,15.0,4.0,true",
		"npcAI_6=4,1.03,20.0,0.0,true"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 10 AI
		{
		"gameAI_playerAttackedByNPC=4", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.3,0.3,0.4",
		"gameAI_npcCount=5",
		"gameAI_npcAIMapping=1,5",
		"npcAI_1=2,B",
		"npcAI_2=3,B",
		"npcAI_3=3,B",
		"npcAI_4=4,1.08,5.0,0.0,true",
		"npcAI_5=4,1.06,20.0,0.0,true"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 11 AI
		{
		"gameAI_playerAttackedByNPC=0", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=1.0,0.0,0.0",
		"gameAI_npcCount=1",
		"gameAI_npcAIMapping=1,1",
		"npcAI_1=4,1.0,0,0,false#1,1"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 12 AI
		{
		"gameAI_playerAttackedByNPC=3", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.2,0.4,0.4",
		"gameAI_npcCount=5",
		"gameAI_npcAIMapping=1,5",
		"npcAI_1=2,C",
		"npcAI_2=3,B",
		"npcAI_3=3,A",
		"npcAI_4=4,A",
		"npcAI_5=4,1.05,20.0,0.0,true"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 13 AI
		{
		"gameAI_playerAttackedByNPC=4", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.0,0.5,0.5",
		"gameAI_npcCount=7",
		"gameAI_npcAIMapping=1,7",
		"npcAI_1=2,C",
		"npcAI_2=3,B",
		"npcAI_3=3,B",
		"npcAI_4=3,A",
		"npcAI_5=4,B",
		"npcAI_6=4,1.05,15.0,4.0,true",
		"npcAI_7=5,0.97,20.0,0.0,true"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 14 AI
		{
		"gameAI_playerAttackedByNPC=3", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.2,0.4,0.4",
		"gameAI_npcCount=6",
		"gameAI_npcAIMapping=1,6",
		"npcAI_1=3,C",
		"npcAI_2=3,B",
		"npcAI_3=4,B",
		"npcAI_4=4,1.03,15.0,5.0,true",
		"npcAI_5=5,B",
		"npcAI_6=5,1.02,20.0,0.0,true"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 15 AI
		{
		"gameAI_playerAttackedByNPC=4", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.2,0.4,0.4",
		"gameAI_npcCount=5",
		"gameAI_npcAIMapping=1,5",
		"npcAI_1=3,C",
		"npcAI_2=4,B",
		"npcAI_3=4,B",
		"npcAI_4=5,B",
		"npcAI_5=6,0.87,15.0,0.0,true"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 16 AI
		{
		"gameAI_playerAttackedByNPC=3", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.2,0.4,0.4",
		"gameAI_npcCount=5",
		"gameAI_npcAIMapping=1,5",
		"npcAI_1=4,B",
		"npcAI_2=4,1.05,15.0,2.0,true",
		"npcAI_3=5,1.0,15.0,2.0,true",
		"npcAI_4=5,0.98,20.0,0.0,true",
		"npcAI_5=6,0.88,18.0,0.0,true"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 17 AI
		{
		"gameAI_playerAttackedByNPC=4", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.2,0.4,0.4",
		"gameAI_npcCount=5",
		"gameAI_npcAIMapping=1,5",
		"npcAI_1=4,B",
		"npcAI_2=5,B",
		"npcAI_3=6,1.05,5.0,0.0,true",
		"npcAI_4=5,B",
		"npcAI_5=6,1.02,20.0,0.0,true"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 18 AI
		{
		"gameAI_playerAttackedByNPC=0", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.0,0.0,0.0",
		"gameAI_npcCount=1",
		"gameAI_npcAIMapping=1,1",
		"npcAI_1=6,1.0,0,0,false#1,1"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 19 AI
		{
		"gameAI_playerAttackedByNPC=4", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.0,0.0,0.0",
		"gameAI_npcCount=6",
		"gameAI_npcAIMapping=1,6",
		"npcAI_1=5,B",
		"npcAI_2=5,B",
		"npcAI_3=5,A",
		"npcAI_4=6,B",
		"npcAI_5=6,1.15,10.0,0.0,true",
		"npcAI_6=6,1.12,20.0,0.0,true"
		},
		//////////////////////////////////////////////////////////////////////////////////
		// level 20 AI
		{	
		"gameAI_playerAttackedByNPC=3", 
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.0,0.0,0.0",
		"gameAI_npcCount=5",
		"gameAI_npcAIMapping=1,5",
		"npcAI_1=4,1.34,20.0,5.0,true",
		"npcAI_2=5,1.27,17.0,3.0,true",
		"npcAI_3=6,1.10,18.0,0.0,true",
		"npcAI_4=6,1.12,25.0,10.0,true",
		"npcAI_5=6,1.14,30.0,15.0,true"
		}
	};
	
    /**
     * A single line set that declares no NPCs: mapping "0,0" allocates an empty NPC array. It is
     * the only built-in set that sets playerGasDurationOnPick.
     */
    private static final String[][] GoldLevelAIProfile = new String[][] {
		//////////////////////////////////////////////////////////////////////////////////
		// gold level AI
		{
		"gameAI_playerAttackedByNPC=0", 
		"gameAI_playerGasDurationOnPick=1.0",
		"gameAI_roadItemPercentage=0.0",
		"gameAI_roadItemTypePercentage=0.4,0.4,0.2",
		"gameAI_npcCount=0",
		"gameAI_npcAIMapping=0,0"		
		}
	};
    
    /**
     * Filled only through parseAIProfileLine.
     */
    private Game gameAI;
    /**
     * Stays null until a gameAI_npcAIMapping line is parsed.
     */
    private NPC[] npcAIs;
    
	////////////////////////////////////////////////////////////////////////
    // Game class
    // 
    public static class Game {
    	public int startPosType = KAIStartPosTypeRandom;
    	
    	public int playerAttackedByNPC = 0;
    	/**
    	 * Stays -1 when no gameAI_playerGasDurationOnPick line appears.
    	 */
    	public float playerGasDurationOnPick = -1f;
    	/**
    	 * List of {start, end, factor} triples parsed from gameAI_roadCurveProfile; null when that
    	 * key is absent, and no built-in set provides it.
    	 */
    	public ArrayList<float[]> roadCurveProfile;
    	public float roadItemPercentage = 0.0f;
    	/**
    	 * Holds one entry per comma-separated value of gameAI_roadItemTypePercentage, so its
    	 * length follows the line; the built-in sets give three.
    	 */
    	public float[] roadItemTypePercentage = null;
    	/**
    	 * Stays -1 when no gameAI_npcCount line is parsed. It is stored apart from the NPC array
    	 * size, which comes from the mapping line.
    	 */
    	public int npcCount = -1;
    	public int npcAIMapping = 0;
    	
    	/**
    	 * Leaves every field at its declared default. loadFromProfile starts each profile from
    	 * this, and parsed lines then overwrite fields one by one.
    	 */
    	private Game() {
    	}
    	
    	private Game(int startPosType, int playerAttackedByNPC, float roadItemPercentage, float[] roadItemTypePercentage, 
			int npcCount, int npcAIMapping) {
    		this.startPosType = startPosType;
    		this.playerAttackedByNPC = playerAttackedByNPC;
    		this.roadItemPercentage = roadItemPercentage;
    		this.roadItemTypePercentage = roadItemTypePercentage;
    		this.npcCount = npcCount;
    		this.npcAIMapping = npcAIMapping;
    	}
    	
    	/**
    	 * Copies field by field. roadCurveProfile and roadItemTypePercentage are references, so
    	 * the copy shares the same list and array as its source, and a change made through one is
    	 * seen by the other.
    	 */
    	public Game(Game clone) {
    		this.startPosType = clone.startPosType;
    		this.playerAttackedByNPC = clone.playerAttackedByNPC;
    		this.playerGasDurationOnPick = clone.playerGasDurationOnPick;
    		this.roadCurveProfile = clone.roadCurveProfile;
    		this.roadItemPercentage = clone.roadItemPercentage;
    		this.roadItemTypePercentage = clone.roadItemTypePercentage;
    		this.npcCount = clone.npcCount;
    		this.npcAIMapping = clone.npcAIMapping;
    	}    	
    }
    
    ////////////////////////////////////////////////////////////////////////
    // NPC class
    //  
    public static class NPC {
    	public boolean isBoss = false;
    	public int carType = 0;
	    public float speedFactor = 1.0f;
	    /**
	     * Gas added per second by update. gasRefillOnBehind applies while advanceOverPlayer is
	     * below zero, and gasRefillOnAdvance applies otherwise.
	     */
	    public float gasRefillOnBehind = 0.0f;
	    public float gasRefillOnAdvance = 0.0f;
	    public boolean enableCollision = true;
	    public float gasFactorNPC = 1.2f;
	    public float gasReleaseNPC = 3.0f;
	    public float stiff = 1.0f;
	    
	    /**
	     * Per-instance gas meter; reset() sets it to 0 and enables refilling.
	     */
	    private float gas;
	    private boolean gasRefillEnable;
	    /**
	     * Set only by the cloning constructor. When it is null, update still stops refilling at
	     * 100 but reports nothing.
	     */
	    private AIEventCallback receiver;
	    
    	/**
    	 * Used by the parser for five- and eight-field lines. It does not call reset(), so
    	 * gasRefillEnable keeps the Java default of false, and update adds no gas to such an
    	 * instance until resetGasRefill is called.
    	 */
    	public NPC() {
    	}    	
    	
    	/**
    	 * Used for the class presets; reset() arms gas refilling from zero.
    	 */
    	private NPC(int carType, float speedFactor, float gasRefillOnBehind, float gasRefillOnAdvance, boolean enableCollision) {
    		this.carType = carType;
    		this.speedFactor = speedFactor;
    		this.gasRefillOnBehind = gasRefillOnBehind;
    		this.gasRefillOnAdvance = gasRefillOnAdvance;
    		this.enableCollision = enableCollision;
    		reset();
    	}
    	
    	/**
    	 * Used for two-field lines to copy a preset's values under a new car type, with refilling
    	 * armed.
    	 */
    	private NPC(int carType, float speedFactor, float gasRefillOnBehind, float gasRefillOnAdvance, boolean enableCollision,
			float gasFactorNPC, float gasReleaseNPC, float stiff) {
    		this.carType = carType;
    		this.speedFactor = speedFactor;
    		this.gasRefillOnBehind = gasRefillOnBehind;
    		this.gasRefillOnAdvance = gasRefillOnAdvance;
    		this.enableCollision = enableCollision;
    		this.gasFactorNPC = gasFactorNPC;
    		this.gasReleaseNPC = gasReleaseNPC;
    		this.stiff = stiff;
    		reset();
    	}
    	
    	/**
    	 * Shared by the private constructors and the cloning constructor; it has the same effect
    	 * as resetGasRefill.
    	 */
    	private void reset() {
    		gas = 0.0f;
    		gasRefillEnable = true;
    	}
    	
    	/**
    	 * Copies the tuning fields of clone, attaches receiver for the full-gas event and rearms
    	 * gas from zero. Each component enabled on clone is switched on again through its setter
    	 * with the same parameters; disabled components keep this instance's defaults.
    	 */
    	public NPC(AIEventCallback receiver, NPC clone) {
    		this.receiver = receiver;
    		this.carType = clone.carType;
    		this.speedFactor = clone.speedFactor;
    		this.gasRefillOnBehind = clone.gasRefillOnBehind;
    		this.gasRefillOnAdvance = clone.gasRefillOnAdvance;
    		this.enableCollision = clone.enableCollision;
    		this.gasFactorNPC = clone.gasFactorNPC;
    		this.gasReleaseNPC = clone.gasReleaseNPC;
    		this.stiff = clone.stiff;
    		reset();
    		if (clone.aiComponentAutoCloseToSpeedItem) {
    			setComponentAutoCloseToSpeedItem();
    		}
    		if (clone.aiComponentSpeedByDistance) {
    			setComponentSpeedByDistance(clone.aiComponentSpeedByDistance_DeceDistance,
    					clone.aiComponentSpeedByDistance_DeceFactor,
    					clone.aiComponentSpeedByDistance_AcceDistance,
    					clone.aiComponentSpeedByDistance_AcceFactor);
    		}
    		if (clone.aiComponentIntercept) {
    			setComponentIntercept(clone.aiComponentIntercept_Distance, 
    					clone.aiComponentIntercept_Count, 
    					clone.aiComponentIntercept_Interval);
    		}
    		if (clone.aiComponentFollow) {
    			setComponentFollow(clone.aiComponentFollow_DeceDistance,
    					clone.aiComponentFollow_DeceFactor,
    					clone.aiComponentFollow_AcceDistance,
    					clone.aiComponentFollow_AcceFactor);
    		}
    		if (clone.aiComponentLastSprint) {
    			setComponentLastSprint(clone.aiComponentLastSprint_AcceDistance,
    					clone.aiComponentLastSprint_AcceFactor,
    					clone.aiComponentLastSprint_DeceDistance,
    					clone.aiComponentLastSprint_DeceFactor);
    		}
    		if (clone.aiComponentMaxSpeedRandom) {
    			setComponentMaxSpeedRandom(clone.aiComponentMaxSpeedRandom_interval,
    					clone.aiComponentMaxSpeedRandom_minFactor,
    					clone.aiComponentMaxSpeedRandom_maxFactor);
    		}
    		if (clone.aiComponentMissileWhenBehind) {
    			setComponentMissileWhenBehind(clone.aiComponentMissileWhenBehind_intervel,
    					clone.aiComponentMissileWhenBehind_distance,
    					clone.aiComponentMissileWhenBehind_count);
    		}
    	}
    	
    	/**
    	 * Turned on by a "1,1" segment; any second value other than 1 leaves it off.
    	 */
    	public boolean aiComponentAutoCloseToSpeedItem = false;
    	
    	private void setComponentAutoCloseToSpeedItem() {
    		aiComponentAutoCloseToSpeedItem = true;
    	}
    	
    	/**
    	 * Set by segment id 2 with values in the order deceDistance, deceFactor, acceDistance,
    	 * acceFactor.
    	 */
    	public boolean aiComponentSpeedByDistance = false;
    	public float aiComponentSpeedByDistance_DeceDistance = 0.0f;
    	public float aiComponentSpeedByDistance_DeceFactor = 0.0f;
    	public float aiComponentSpeedByDistance_AcceDistance = 0.0f;
    	public float aiComponentSpeedByDistance_AcceFactor = 0.0f;

    	private void setComponentSpeedByDistance(float deceDistance, float deceFactor, 
			float acceDistance, float acceFactor) {
    		aiComponentSpeedByDistance = true;
    		aiComponentSpeedByDistance_DeceDistance = deceDistance;
    		aiComponentSpeedByDistance_DeceFactor = deceFactor;
    		aiComponentSpeedByDistance_AcceDistance = acceDistance;
    		aiComponentSpeedByDistance_AcceFactor = acceFactor;
    	}
    	
    	/**
    	 * Set by segment id 3 as distance, count, interval. count goes through Integer.parseInt,
    	 * so a value such as "3.0" throws and the rest of the line is dropped.
    	 */
    	public boolean aiComponentIntercept = false;
    	public float aiComponentIntercept_Distance = 0.0f;
    	public int aiComponentIntercept_Count = 0;
    	public float aiComponentIntercept_Interval = 0.0f;
    	
    	private void setComponentIntercept(float distance, int count, float interval) {
    		aiComponentIntercept = true;
    		aiComponentIntercept_Distance = distance;
    		aiComponentIntercept_Count = count;
    		aiComponentIntercept_Interval = interval;
    	}
    	
    	/**
    	 * Segment id 4 uses the same four-value order as id 2. For example, "4,-50,0.9,-100,1.3"
    	 * gives deceDistance -50, deceFactor 0.9, acceDistance -100 and acceFactor 1.3.
    	 */
    	public boolean aiComponentFollow = false;
    	public float aiComponentFollow_DeceDistance = 0.0f;
    	public float aiComponentFollow_DeceFactor = 0.0f;
    	public float aiComponentFollow_AcceDistance = 0.0f;
    	public float aiComponentFollow_AcceFactor = 0.0f;
    	
    	private void setComponentFollow(float deceDistance, float deceFactor, float acceDistance, float acceFactor) {
    		aiComponentFollow = true;
    		aiComponentFollow_DeceDistance = deceDistance;
    		aiComponentFollow_DeceFactor = deceFactor;
    		aiComponentFollow_AcceDistance = acceDistance;
    		aiComponentFollow_AcceFactor = acceFactor;
    	}

    	/**
    	 * Segment id 5 lists the acceleration values before the deceleration values, the reverse
    	 * of ids 2 and 4. For example, "5,2500,1.1,2300,0.9" gives acceDistance 2500, acceFactor
    	 * 1.1, deceDistance 2300 and deceFactor 0.9.
    	 */
    	public boolean aiComponentLastSprint = false;
    	public float aiComponentLastSprint_AcceDistance = 0.0f;
    	public float aiComponentLastSprint_AcceFactor = 0.0f;
    	public float aiComponentLastSprint_DeceDistance = 0.0f;
    	public float aiComponentLastSprint_DeceFactor = 0.0f;

    	private void setComponentLastSprint(float acceDistance, float acceFactor, float deceDistance, float deceFactor) {
    		aiComponentLastSprint = true;
    		aiComponentLastSprint_AcceDistance = acceDistance;
    		aiComponentLastSprint_AcceFactor = acceFactor;
    		aiComponentLastSprint_DeceDistance = deceDistance;
    		aiComponentLastSprint_DeceFactor = deceFactor;
    	}

    	/**
    	 * Set by segment id 6 as interval, minFactor, maxFactor, for example "6,5,0.9,1.1".
    	 */
    	public boolean aiComponentMaxSpeedRandom = false;
    	public float aiComponentMaxSpeedRandom_interval = 0.0f;
    	public float aiComponentMaxSpeedRandom_minFactor = 0.0f;
    	/**
    	 * Defaults to 1.0 rather than 0 while the component is off.
    	 */
    	public float aiComponentMaxSpeedRandom_maxFactor = 1.0f;
    	
    	private void setComponentMaxSpeedRandom(float interval, float minFactor, float maxFactor) {
    		aiComponentMaxSpeedRandom = true;
    		aiComponentMaxSpeedRandom_interval = interval;
    		aiComponentMaxSpeedRandom_minFactor = minFactor;
    		aiComponentMaxSpeedRandom_maxFactor = maxFactor;
    	}
    	
    	/**
    	 * Set by segment id 7 as interval, distance, then an integer count.
    	 */
    	public boolean aiComponentMissileWhenBehind = false;
    	public float aiComponentMissileWhenBehind_intervel = 0.0f;
    	public float aiComponentMissileWhenBehind_distance = 0.0f;
    	public int aiComponentMissileWhenBehind_count = 0;

    	private void setComponentMissileWhenBehind(float interval, float distance, int count) {
    		aiComponentMissileWhenBehind = true;
    		aiComponentMissileWhenBehind_intervel = interval;
    		aiComponentMissileWhenBehind_distance = distance;
    		aiComponentMissileWhenBehind_count = count;
    	}
    	
    	//////////////////////////////////////////////////////////
    	// gas refill
    	// if >=0 advance, so use gasRefillOnAdvance
    	public void update(float elapseInSecond, float advanceOverPlayer) {
    		// Once gas has reached 100, refilling stays off, so the event below fires once per
    		// fill until resetGasRefill or reset rearms it.
    		if (gasRefillEnable) {
    			if (advanceOverPlayer >= 0.0f) {
    				// Adds rate times elapsed time; for example, gasRefillOnAdvance 2.0 over a 0.5
    				// s frame adds 1.0. An advance of exactly zero counts as ahead.
    				gas += gasRefillOnAdvance*elapseInSecond;
    			}
    			else {
    				// With preset B's 10.0 per second, an NPC that stays behind from an empty
    				// meter fills in 10 seconds. Preset C has an advance rate of 0, so it gains
    				// gas only while behind.
    				gas += gasRefillOnBehind*elapseInSecond;
    			}
    			// gas is not clamped, so it can end above 100. The check uses the value after this
    			// frame's addition.
    			if (gas >= 100.0f) {
    				gasRefillEnable = false;
    				if (receiver != null) {
    					// gas is full
    					receiver.onAIEvent(100);
    				}
    			}
    		}
    	}
    	
    	/**
    	 * Rearms refilling from an empty meter. This is also how refilling starts on an instance
    	 * made with the no-argument constructor.
    	 */
    	public void resetGasRefill() {
    		gasRefillEnable = true;
    		gas = 0.0f;
    	}
    }
    
    ////////////////////////////////////////////////////////////////////////
    // AI profile life cycle

    public Game getGameAI() {
    	// Returns the profile's own Game rather than a copy, so changes made through it are seen
    	// by every later reader of this profile.
    	return gameAI;
    }
    
    /**
     * The array may be null when the profile had no mapping line. Slots may be null when an npcAI_
     * line was missing, failed to parse or had an unrecognized field count.
     */
    public NPC[] getNPCAIs() {
    	return npcAIs;
    }
    
    /**
     * Returns a new profile for the zero-based level, or null when neither a readable level file
     * nor a built-in set exists. level must not be negative when no file is read, because the
     * fallback indexes LevelAIProfile[level] directly.
     */
    public static AIProfile loadFromProfile(int mode, int level) {
    	String[] aiProfile = null;
    	
    	try {
			String name = "level";
			// File numbers start at 1, so level 0 reads "level1.txt". The name is appended
			// directly to the string Utils.getSpeed5AGDir returns.
			String path = Utils.getSpeed5AGDir() + name + (level+1) + ".txt";
			FileInputStream fis = new FileInputStream(path);
			// A file that opens and reads takes priority over the built-in set. When opening or
			// reading throws, aiProfile stays null.
			aiProfile = Utils.readAllLines(fis);
    	} catch (Exception e) {
    		// no profile file, fall back to the built-in profile
    	}
		// For example, level 19 with no file uses the twentieth built-in set, while level 20 or
		// above with no file leaves aiProfile null and the method returns null.
		if (aiProfile == null && level < LevelAIProfile.length) {
			aiProfile = LevelAIProfile[level];
		}
		if (aiProfile != null) {
			AIProfile profile = new AIProfile();
			// npcAIs starts null; only a gameAI_npcAIMapping line creates it.
			profile.gameAI = new Game();
			profile.npcAIs = null;
		    
		    // Lines are applied in order, so a later line for the same key overwrites an earlier
		    // one. A second mapping line replaces the NPC array with a new empty one, dropping
		    // NPCs already parsed.
		    for (int i=0; i<aiProfile.length; i++) {
		    	parseAIProfileLine(aiProfile[i], profile);
		    }
		    
		    return profile;
		}
		else {
			return null;
		}    	
    }
    
    /**
     * Applies one "key=value" line to profile. Every exception inside is caught and printed, so a
     * bad line loses only its own remaining effects; values set by earlier lines, or by earlier
     * segments of the same line, stay in place.
     */
    private static void parseAIProfileLine(String line, AIProfile profile) {
    	try {
	    	// Empty lines and lines starting with "//" are skipped. Keys match case-insensitively,
	    	// except the "npcAI_" prefix, which must match case exactly. Unknown keys are ignored.
	    	if (line.length() > 0 && !line.startsWith("//")) {
	    		// Only the text between the first and second "=" is used as the value. A line
	    		// without "=" throws on pair[1] and is dropped.
	    		String[] pair = line.split("=");
	    		if (pair[0].equalsIgnoreCase("gameAI_playerAttackedByNPC")) {
	    			profile.gameAI.playerAttackedByNPC = Integer.parseInt(pair[1]);
	    		}
	    		else if (pair[0].equalsIgnoreCase("gameAI_playerGasDurationOnPick")) {
	    			profile.gameAI.playerGasDurationOnPick = Float.parseFloat(pair[1]);
	    		}
	    		else if (pair[0].equalsIgnoreCase("gameAI_roadCurveProfile")) {
	    			// Format is "start,end,factor;start,end,factor"; for example,
	    			// "0,100,1.2;200,300,0.8" yields two triples. The list is replaced before
	    			// parsing, so if a later triple is short the list keeps only the earlier ones.
	    			// Values past the third are ignored.
	    			String[] t = pair[1].split(";");
	    			profile.gameAI.roadCurveProfile = new ArrayList<float[]>();
	    			for (int i=0; i<t.length; i++) {
	    				String[] v = t[i].split(",");
	    				float start = Float.parseFloat(v[0]);
	    				float end = Float.parseFloat(v[1]);
	    				float factor = Float.parseFloat(v[2]);
	    				profile.gameAI.roadCurveProfile.add(new float[]{start, end, factor});
	    			}
	    		}
	    		else if (pair[0].equalsIgnoreCase("gameAI_roadItemPercentage")) {
	    			profile.gameAI.roadItemPercentage = Float.parseFloat(pair[1]);
	    		}
	    		else if (pair[0].equalsIgnoreCase("gameAI_roadItemTypePercentage")) {
	    			String[] v = pair[1].split(",");
	    			profile.gameAI.roadItemTypePercentage = new float[v.length];
	    			for (int i=0; i<v.length; i++) {
	    				profile.gameAI.roadItemTypePercentage[i] = Float.parseFloat(v[i]);
	    			}
	    		}
	    		else if (pair[0].equalsIgnoreCase("gameAI_npcCount")) {
	    			profile.gameAI.npcCount = Integer.parseInt(pair[1]);
	    		}
	    		else if (pair[0].equalsIgnoreCase("gameAI_npcAIMapping")) {
	    			// Format is "mapping,count". For example, "1,5" sets npcAIMapping to 1 and
	    			// allocates five empty NPC slots; npcCount is set by its own line.
	    			String[] v = pair[1].split(",");
	    			profile.gameAI.npcAIMapping = Integer.parseInt(v[0]);
	    			int count = Integer.parseInt(v[1]);
	    			profile.npcAIs = new NPC[count];
	    		}
	    		else if (pair[0].startsWith("npcAI_")) {
	    			// The number after "npcAI_" is one-based, so "npcAI_3" fills slot 2. A number
	    			// outside 1 to the mapping count, or a missing array, throws and the line is
	    			// dropped.
	    			int idx = Integer.parseInt(pair[0].substring(6)) - 1;
	    			// The value holds the base fields first, then zero or more '#'-separated
	    			// component segments.
	    			String[] ais = pair[1].split("#");
	    			String[] baseAi = ais[0].split(",");
	    			// Two fields mean a car type plus a class letter. S, A and B pick their
	    			// preset, and any other letter, C included, picks NPC_C. For example, "2,B"
	    			// gives carType 2, speedFactor 1.0, gasRefillOnBehind 10.0, gasRefillOnAdvance
	    			// 2.0 and collision on.
	    			if (baseAi.length == 2) {
	    				int type = Integer.parseInt(baseAi[0]);
	    				
	    				String cls = baseAi[1];
	    				NPC pref;
	    				if (cls.equalsIgnoreCase("S")) {
	    					pref = NPC_S;
	    				}
	    				else if (cls.equalsIgnoreCase("A")) {
	    					pref = NPC_A;
	    				}
	    				else if (cls.equalsIgnoreCase("B")) {
	    					pref = NPC_B;
	    				}
	    				else {
	    					pref = NPC_C;
	    				}
	    				profile.npcAIs[idx] = new NPC(type, pref.speedFactor, pref.gasRefillOnBehind, 
								pref.gasRefillOnAdvance, pref.enableCollision, 
								pref.gasFactorNPC, pref.gasReleaseNPC, pref.stiff);				
	    			}
	    			else if (baseAi.length == 5) {
	    				NPC npc = new NPC();
	    				npc.carType = Integer.parseInt(baseAi[0]);
	    				npc.speedFactor = Float.parseFloat(baseAi[1]);
	    				npc.gasRefillOnBehind = Float.parseFloat(baseAi[2]);
	    				npc.gasRefillOnAdvance = Float.parseFloat(baseAi[3]);
	    				npc.enableCollision = Boolean.parseBoolean(baseAi[4]);
	    				profile.npcAIs[idx] = npc;
	    			}
	    			else if (baseAi.length == 8) {
	    				NPC npc = new NPC();
	    				npc.carType = Integer.parseInt(baseAi[0]);
	    				npc.speedFactor = Float.parseFloat(baseAi[1]);
	    				npc.gasRefillOnBehind = Float.parseFloat(baseAi[2]);
	    				npc.gasRefillOnAdvance = Float.parseFloat(baseAi[3]);
	    				npc.enableCollision = Boolean.parseBoolean(baseAi[4]);
	    				npc.gasFactorNPC = Float.parseFloat(baseAi[5]);
	    				npc.gasReleaseNPC = Float.parseFloat(baseAi[6]);
	    				npc.stiff = Float.parseFloat(baseAi[7]);
	    				profile.npcAIs[idx] = npc;
	    			}
	    			else if (baseAi.length == 9 && baseAi[0].equals("boss")) {
	    				Boss boss = new Boss();
	    				boss.carType = Integer.parseInt(baseAi[1]);
	    				boss.speedFactor = Float.parseFloat(baseAi[2]);
	    				boss.gasRefillOnBehind = Float.parseFloat(baseAi[3]);
	    				boss.gasRefillOnAdvance = Float.parseFloat(baseAi[4]);
	    				boss.enableCollision = Boolean.parseBoolean(baseAi[5]);
	    				boss.gasFactorNPC = Float.parseFloat(baseAi[6]);
	    				boss.gasReleaseNPC = Float.parseFloat(baseAi[7]);
	    				boss.stiff = Float.parseFloat(baseAi[8]);
	    				profile.npcAIs[idx] = boss;
	    			}
	    			// Processes the component segments; a segment with a single field is skipped.
	    			// Each id calls its setter with the following values in order. Too few values
	    			// throw and drop this segment and all later ones, while segments already
	    			// applied stay. For example, "#1,1" turns on AutoCloseToSpeedItem. If the slot
	    			// holds no NPC, a component segment throws here.
	    			for (int i=1; i<ais.length; i++) {
	    				String[] v = ais[i].split(",");
	    				if (v.length > 1) {
		    				if (Integer.parseInt(v[0]) == KAIComponent_AutoCloseToSpeedItem) {
		    					if (Integer.parseInt(v[1]) == 1) {
		    						profile.npcAIs[idx].setComponentAutoCloseToSpeedItem();
		    					}
		    				}
		    				else if (Integer.parseInt(v[0]) == KAIComponent_SpeedByDistance) {
		    					profile.npcAIs[idx].setComponentSpeedByDistance(Float.parseFloat(v[1]), 
		    							Float.parseFloat(v[2]), 
		    							Float.parseFloat(v[3]), 
		    							Float.parseFloat(v[4]));
		    				}
		    				else if (Integer.parseInt(v[0]) == KAIComponent_Intercept) {
		    					profile.npcAIs[idx].setComponentIntercept(Float.parseFloat(v[1]), 
		    							Integer.parseInt(v[2]), 
		    							Float.parseFloat(v[3]));
		    				}
		    				else if (Integer.parseInt(v[0]) == KAIComponent_Follow) {
		    					profile.npcAIs[idx].setComponentFollow(Float.parseFloat(v[1]), 
		    							Float.parseFloat(v[2]), 
		    							Float.parseFloat(v[3]), 
		    							Float.parseFloat(v[4]));
		    				}
		    				else if (Integer.parseInt(v[0]) == KAIComponent_LastSprint) {
		    					profile.npcAIs[idx].setComponentLastSprint(Float.parseFloat(v[1]), 
		    							Float.parseFloat(v[2]), 
		    							Float.parseFloat(v[3]), 
		    							Float.parseFloat(v[4]));
		    				}
		    				else if (Integer.parseInt(v[0]) == KAIComponent_MaxSpeedRandom) {
		    					profile.npcAIs[idx].setComponentMaxSpeedRandom(Float.parseFloat(v[1]), 
		    							Float.parseFloat(v[2]), 
		    							Float.parseFloat(v[3]));
		    				}
		    				else if (Integer.parseInt(v[0]) == KAIComponent_MissileWhenBehind) {
		    					profile.npcAIs[idx].setComponentMissileWhenBehind(Float.parseFloat(v[1]), 
		    							Float.parseFloat(v[2]),
		    							Integer.parseInt(v[3]));
		    				}
	    				}
	    			}
	    		}
	    	}
    	} catch (Exception ex) {
    		// Printing is the only reaction, so the caller still receives the profile with
    		// whatever this line managed to set.
    		ex.printStackTrace();
    	}
    }

	public static class Boss extends NPC {
		/**
		 * Private, so it is reachable only inside AIProfile; the parser calls it for "boss" lines.
		 */
		private Boss() {
			super();
			this.isBoss = true;
		}
		/**
		 * Goes through the NPC cloning constructor, which copies the tuning fields and enabled
		 * components of clone and attaches receiver.
		 */
		public Boss(AIEventCallback receiver, Boss clone) {
			super(receiver, clone);
		}
	}
}
