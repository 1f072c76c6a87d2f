/*
 * Parses a plain-text atlas description into a map from sub-texture name to its UV rectangle, plus
 * the atlas image path. The constructor reads the whole stream and then logs it, so the map is
 * complete once construction returns.
 */
package speedbase.android.realbotou.com;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class SubTexList extends HashMap<String, SubTex> {

	private static final long serialVersionUID = 1;

	public String texFilename = null;

	public SubTexList( InputStream is ){
		read( is );
		log();
	}

	public void read( InputStream is ){

			InputStreamReader inputreader = new InputStreamReader( is );
		  BufferedReader buffreader = new BufferedReader( inputreader );

			String line;
			String[] splits;

			String subName;
			float u0;
			float v0;
			float u1;
			float v1;

			try {

				while( ( line = buffreader.readLine() ) != null ) {
					line = line.trim();
					// Blank lines and lines starting with // are skipped.
					if( line.length() <= 0 || line.startsWith("//") ) { continue; }

					// A TEX: line sets the atlas path; if several appear, the last one wins.
					if( line.startsWith("TEX:") ){
						texFilename = line.substring( 4 );
						texFilename = texFilename.trim();
						DebugLog.log( "{" + texFilename + "}" );
						continue;
					}

					// Any other line holds a name and four whitespace-separated floats, e.g.
					// "grass 0 0 0.5 0.25" gives u0=0, v0=0, u1=0.5, v1=0.25. Fewer fields throw
					// an index exception and a non-number throws NumberFormatException; neither is
					// caught here. A repeated name overwrites the earlier entry.
					splits = line.split("\\s+");
					subName = splits[ 0 ].trim();
					u0 = Float.parseFloat( splits[ 1 ].trim() );
					v0 = Float.parseFloat( splits[ 2 ].trim() );
					u1 = Float.parseFloat( splits[ 3 ].trim() );
					v1 = Float.parseFloat( splits[ 4 ].trim() );

					add( subName, u0, v0, u1, v1 );
				}

			} catch( IOException e ) { }
	}

	public void add( String subName, float u0, float v0, float u1, float v1 ){
		put( subName, new SubTex( subName, u0, v0, u1, v1 ) );
	}

	public void log(){
		DebugLog.log("=====================================");
		DebugLog.log( "  FILE : " + texFilename );
		for( String subName : keySet() ){
			SubTex subTex = get( subName );
			DebugLog.log( " [ " + subName + " ] " + subTex.u0 + ", " + subTex.v0 + ", " + subTex.u1 + ", " + subTex.v1 );
		}
	}

}
