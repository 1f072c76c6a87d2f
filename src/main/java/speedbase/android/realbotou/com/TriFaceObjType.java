/*
 * Tags each road triangle by part and side. left and right turn the unsided parts into sided ones,
 * and invert swaps sides. getRoad, getLeft and getRight define the groups TriFaceObj builds meshes
 * from. The road group combines ROAD with the sided base, terrace and tunnel types, while the
 * other two hold fences and decorations for one side each. The unsided BASE, FENCE, DECO, TERRACE
 * and TUNNEL belong to no group.
 */
package speedbase.android.realbotou.com;

public enum TriFaceObjType {

		ROAD                ( "_road" ),
		BASE                ( "_base" ),
		FENCE               ( "_fence" ),
		DECO                ( "_deco" ),
		TERRACE					    ( "_terrace" ),
		TUNNEL					    ( "_tunnel" ),
		BASE_LEFT           ( "_base_left" ),
		FENCE_LEFT							( "_fence_left" ),
		DECO_LEFT           ( "_deco_left" ),
		TERRACE_LEFT				( "_terrace_left" ),
		TUNNEL_LEFT					( "_tunnel_left" ),
		BASE_RIGHT          ( "_base_right" ),
		FENCE_RIGHT					( "_fence_right" ),
		DECO_RIGHT          ( "_deco_right" ),
		TERRACE_RIGHT				( "_terrace_right" ),
		TUNNEL_RIGHT				( "_tunnel_right" );

		private String value;

		TriFaceObjType( String value ){ this.value = value; }

		/**
		 * Each call returns a fresh array, so changing it does not affect later calls.
		 */
		public static TriFaceObjType[] getRoad(){
			return new TriFaceObjType[]{ ROAD, BASE_LEFT, BASE_RIGHT, TERRACE_LEFT, TERRACE_RIGHT, TUNNEL_LEFT, TUNNEL_RIGHT };
		}

		public static TriFaceObjType[] getLeft(){
			return new TriFaceObjType[]{ FENCE_LEFT, DECO_LEFT };
		}

		public static TriFaceObjType[] getRight(){
			return new TriFaceObjType[]{ FENCE_RIGHT, DECO_RIGHT };
		}

		/**
		 * ROAD and types that already have a side pass through unchanged: left(FENCE) is
		 * FENCE_LEFT, but left(FENCE_RIGHT) stays FENCE_RIGHT.
		 */
		public static TriFaceObjType left( TriFaceObjType type ){
			switch( type ){
				case BASE:     type = BASE_LEFT;     break;
				case FENCE:    type = FENCE_LEFT;    break;
				case DECO:     type = DECO_LEFT;     break;
				case TERRACE:  type = TERRACE_LEFT;  break;
				case TUNNEL:   type = TUNNEL_LEFT;   break;
				default:       break;
			}
			return type;
		}

		public static TriFaceObjType right( TriFaceObjType type ){
			switch( type ){
				case BASE:     type = BASE_RIGHT;     break;
				case FENCE:    type = FENCE_RIGHT;    break;
				case DECO:     type = DECO_RIGHT;     break;
				case TERRACE:  type = TERRACE_RIGHT;  break;
				case TUNNEL:   type = TUNNEL_RIGHT;   break;
				default:       break;
			}
			return type;
		}

		/**
		 * Unsided types and ROAD come back unchanged, so invert(invert(t)) equals t for every
		 * value.
		 */
		public static TriFaceObjType invert( TriFaceObjType type ){
			switch( type ){
				case BASE_LEFT:      type = BASE_RIGHT;     break;
				case FENCE_LEFT:     type = FENCE_RIGHT;    break;
				case DECO_LEFT:      type = DECO_RIGHT;     break;
				case TERRACE_LEFT:   type = TERRACE_RIGHT;  break;
				case TUNNEL_LEFT:    type = TUNNEL_RIGHT;   break;
				case BASE_RIGHT:     type = BASE_LEFT;     break;
				case FENCE_RIGHT:    type = FENCE_LEFT;    break;
				case DECO_RIGHT:     type = DECO_LEFT;     break;
				case TERRACE_RIGHT:  type = TERRACE_LEFT;  break;
				case TUNNEL_RIGHT:   type = TUNNEL_LEFT;   break;
				default:             break;
			}
			return type;
		}

}
