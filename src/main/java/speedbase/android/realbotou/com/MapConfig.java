/*
 * Loads a map description from an XML file into public fields and typed segment lists. read parses
 * the file with DOM, then the private helpers pull the text of the first matching descendant
 * element, with missing text becoming an empty string. Each section's entries come from a
 * container element's segment children and are copied field by field into one element object per
 * segment. Parser and I/O errors make read return null, while a missing or malformed mandatory
 * number throws NumberFormatException out of read.
 */
package speedbase.android.realbotou.com;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import speedbase.android.realbotou.com.MapConfigElements.MCRandomDeco;
import speedbase.android.realbotou.com.MapConfigElements.MCRegularDeco;
import speedbase.android.realbotou.com.MapConfigElements.MCRoadBase;
import speedbase.android.realbotou.com.MapConfigElements.MCRoadFence;
import speedbase.android.realbotou.com.MapConfigElements.MCRoadFoot;
import speedbase.android.realbotou.com.MapConfigElements.MCTerrace;
import speedbase.android.realbotou.com.MapConfigElements.MCTerrainObj;
import speedbase.android.realbotou.com.MapConfigElements.MCTunnel;

public class MapConfig {

	public String mapID;
	public String mapName;
	public String mapPreview;
	public int ambientLightRed;
	public int ambientLightGreen;
	public int ambientLightBlue;
	public String skyTex;
	public String farlandTex;
	public String sceneTex;
	public ArrayList<MCTerrainObj> terrain;
	public float terrainDown;
	public String roadInfo;
	public float roadWidth;
	public float roadEdgeOffset;
	public String roadTex;
	public float roadGap;
	public int roadDoubleFaced;
	public ArrayList<MCRoadFoot> roadFoot;
	public ArrayList<MCRoadBase> roadBase;
	public ArrayList<MCRoadFence> roadFence;
	public String bannerTex;
	public float bannerWidth;
	public float bannerHeight;
	public float bannerDistance;
	public int bannerRoadBased;
	public ArrayList<MCTunnel> tunnel;
	public ArrayList<MCTerrace> terrace;
	public ArrayList<MCRegularDeco> regularDeco;
	public ArrayList<MCRandomDeco> randomDeco;
	
	/**
	 * Ambient light defaults to white (255 per channel), and every list ends up empty rather than
	 * null, so read can add entries without checks.
	 */
	public MapConfig(){
		mapID = null;
		mapName = null;
		mapPreview = null;
		ambientLightRed = 255;
		ambientLightGreen = 255;
		ambientLightBlue = 255;
		skyTex = null;
		farlandTex = null;
		sceneTex = null;
		terrain = null;
		terrainDown = 0;
		roadInfo = null;
		roadWidth = 0;
		roadEdgeOffset = 0;
		roadTex = null;
		roadGap = 0;
		roadDoubleFaced = 0;
		roadFoot = null;
		roadBase = null;
		roadFence = null;
		bannerTex = null;
		bannerWidth = 0;
		bannerHeight = 0;
		bannerDistance = 0;
		bannerRoadBased = 0;
		tunnel = null;
		terrace = null;
		regularDeco = null;
		randomDeco = null;
		terrain = new ArrayList<MCTerrainObj>();
		roadFoot = new ArrayList<MCRoadFoot>();
		roadBase = new ArrayList<MCRoadBase>();
		roadFence = new ArrayList<MCRoadFence>();
		tunnel = new ArrayList<MCTunnel>();
		terrace = new ArrayList<MCTerrace>();
		regularDeco = new ArrayList<MCRegularDeco>();
		randomDeco = new ArrayList<MCRandomDeco>();
	}
	
	/**
	 * Prints only identity, lighting and the road base list, relying on the list's toString.
	 */
	public void log() {
		DebugLog.log("   === mapID = "+mapID);
		DebugLog.log("   === mapName = "+mapName);
		DebugLog.log("   === mapPreview = "+mapPreview);
		DebugLog.log("   === ambientLight = "+ambientLightRed+", "+ambientLightGreen+", "+ambientLightBlue);
		DebugLog.log("   === roadbase : " + roadBase.toString());
		randomDeco.size();
	}
	
	
	/**
	 * getElementsByTagName searches all descendants, not just direct children. The result is the
	 * first match's first child value, or "" when no element matches or the element is empty; per
	 * DOM, a non-text first child yields null.
	 */
	private static String val(Element parent, String tagName) {
		String textVal = "";
		NodeList nl = parent.getElementsByTagName(tagName);
		if (nl != null && nl.getLength() > 0) {
			Element el = (Element)nl.item(0);
			if (el.getFirstChild() != null) {
				textVal = el.getFirstChild().getNodeValue();
			}
		}
		return textVal;
	}
	
	/**
	 * Collects the text of every matching descendant in document order, using "" for empty
	 * elements; returns null, not an empty array, when nothing matches.
	 */
	private static String[] array(Element parent, String tagName) {
		String[] strs = null;
		NodeList nl = parent.getElementsByTagName(tagName);
		if (nl != null && nl.getLength() > 0) {
			strs = new String[nl.getLength()];
			for (int i = 0; i < nl.getLength(); i++) {
				Element el = (Element) nl.item(i);
				strs[i] = el.getFirstChild() != null ? el.getFirstChild().getNodeValue() : "";
			}
		}
		return strs;
	}
	
	/**
	 * A missing tag gives "", which Float.parseFloat rejects, so every tag read through fval is
	 * mandatory. Float.parseFloat trims surrounding whitespace, so " 3.5 " parses.
	 */
	private static float fval(Element parent, String tagName) {
		return Float.parseFloat(val(parent, tagName));
	}
	
	/**
	 * Unlike fval, Integer.parseInt does not trim, so " 1 " throws here; missing tags throw as
	 * well.
	 */
	private static int ival(Element parent, String tagName) {
		return Integer.parseInt(val(parent, tagName));
	}
	
	/**
	 * Returns the descendants of the first container tag named tagName, or null when no container
	 * exists; an empty container yields a list of length 0.
	 */
	private static NodeList list(Element parent, String tagName, String subTagName) {
		NodeList nodeList = parent.getElementsByTagName(tagName);
		if (nodeList != null && nodeList.getLength() > 0) {
			Element elem = (Element) nodeList.item(0);
			return elem.getElementsByTagName(subTagName);
		} else {
			return null;
		}
	}
	

	/**
	 * Fills a new MapConfig section by section in a fixed order. The first mandatory field that
	 * fails to parse stops the whole read.
	 */
	public static MapConfig read(String filename) {
		MapConfig mc = new MapConfig();
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			try {
				// keep external entities out of parsed map files
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// parser does not support these features
			}
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(new File(filename));
			// Normalizing merges adjacent text nodes, so val's getFirstChild sees an element's
			// whole text rather than only a fragment.
			doc.getDocumentElement().normalize();
			Element root = doc.getDocumentElement();

			
			// module description
			mc.mapID = val(root, "mapID");
			mc.mapName = val(root, "mapName");
			mc.mapPreview = val(root, "mapPreview");
			mc.ambientLightRed = ival(root, "ambientLightRed");
			mc.ambientLightGreen = ival(root, "ambientLightGreen");
			mc.ambientLightBlue = ival(root, "ambientLightBlue");
			mc.skyTex = val(root, "skyTex");
			mc.farlandTex = val(root, "farlandTex");
			mc.sceneTex = val(root, "sceneTex");
			
			// terrain
			NodeList nodeList = list(root, "terrain", "obj");
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elem = (Element) nodeList.item(i);
					// Each terrain obj needs mesh and tex text and a numeric tileFactor.
					MCTerrainObj obj = new MCTerrainObj();
					obj.mesh = val(elem, "mesh");
					obj.tex = val(elem, "tex");
					obj.tileFactor = fval(elem, "tileFactor");
					mc.terrain.add(obj);
				}
			}
			// terrainDown is mandatory; if it is absent, read throws.
			mc.terrainDown = fval(root, "terrainDown");
			
			// road info
			mc.roadInfo = val(root, "roadInfo");
			mc.roadWidth = fval(root, "roadWidth");
			// The XML tag is edgeOffset, although the field is named roadEdgeOffset.
			mc.roadEdgeOffset = fval(root, "edgeOffset");
			mc.roadTex = val(root, "roadTex");
			mc.roadGap = fval(root, "roadGap");
			// roadDoubleFaced is optional: an absent or empty value means 0, and otherwise it must
			// be an integer. val is called twice, once for the check and once for the parse.
			if (val(root, "roadDoubleFaced").length() == 0) {
				mc.roadDoubleFaced = 0;
			} else {
				mc.roadDoubleFaced = ival(root, "roadDoubleFaced");
			}
			// Each road-foot segment needs all nine numeric fields plus the three texture names.
			nodeList = list(root, "roadfoot", "segment");
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elem = (Element) nodeList.item(i);
					MCRoadFoot obj = new MCRoadFoot();
					obj.insideTex = val(elem, "insideTex");
					obj.stepTex = val(elem, "stepTex");
					obj.outsideTex = val(elem, "outsideTex");
					obj.height = fval(elem, "height");
					obj.width = fval(elem, "width");
					obj.offset = fval(elem, "offset");
					obj.gap = fval(elem, "gap");
					obj.start = fval(elem, "start");
					obj.end = fval(elem, "end");
					// mirror is read as an integer in every section that has it and must be
					// present.
					obj.mirror = ival(elem, "mirror");
					mc.roadFoot.add(obj);
				}
			}
			
			// road base
			nodeList = list(root, "roadbase", "segment");
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elem = (Element) nodeList.item(i);
					MCRoadBase obj = new MCRoadBase();
					obj.tex = val(elem, "tex");
					obj.gap = fval(elem, "gap");
					obj.offset = fval(elem, "offset");
					obj.start = fval(elem, "start");
					obj.end = fval(elem, "end");
					obj.mirror = ival(elem, "mirror");
					mc.roadBase.add(obj);
				}
			}
			
			// road fence
			nodeList = list(root, "roadfence", "segment");
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elem = (Element) nodeList.item(i);
					MCRoadFence obj = new MCRoadFence();
					obj.tex = val(elem, "tex");
					obj.gap = fval(elem, "gap");
					obj.height = fval(elem, "height");
					obj.offset = fval(elem, "offset");
					obj.start = fval(elem, "start");
					obj.end = fval(elem, "end");
					obj.mirror = ival(elem, "mirror");
					mc.roadFence.add(obj);
				}
			}
			
			// banner
			mc.bannerTex = val(root, "bannerTex");
			mc.bannerWidth = fval(root, "bannerWidth");
			mc.bannerHeight = fval(root, "bannerHeight");
			mc.bannerDistance = fval(root, "bannerDistance");
			if (val(root, "bannerRoadBased").length() == 0) {
				mc.bannerRoadBased = 0;
			} else {
				mc.bannerRoadBased = ival(root, "bannerRoadBased");
			}
			
			// tunnel
			nodeList = list(root, "tunnel", "segment");
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elem = (Element) nodeList.item(i);
					MCTunnel obj = new MCTunnel();
					obj.tex = val(elem, "tex");
					obj.frontTex = val(elem, "frontTex");
					obj.gap = fval(elem, "gap");
					obj.wallHeight = fval(elem, "wallHeight");
					obj.wallWidth = fval(elem, "wallWidth");
					obj.topHeight = fval(elem, "topHeight");
					obj.topWidth = fval(elem, "topWidth");
					obj.start = fval(elem, "start");
					obj.end = fval(elem, "end");
					mc.tunnel.add(obj);
				}
			}
			
			// terraces
			nodeList = list(root, "terrace", "segment");
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elem = (Element) nodeList.item(i);
					MCTerrace obj = new MCTerrace();
					// Only the first texList inside the segment is used; its tex entries are added
					// in order, and a segment without one gets no textures.
					NodeList subNodeList = elem.getElementsByTagName("texList");
					if (subNodeList != null && subNodeList.getLength() > 0) {
						Element elemTexList = (Element) subNodeList.item(0);
						String[] strs = array(elemTexList, "tex");
						if (strs != null && strs.length > 0) {
							for (int j = 0; j < strs.length; j++) {
								obj.addTex(strs[j]);
							}
						}
					}
					obj.frontTex = val(elem, "frontTex");
					obj.height = fval(elem, "height");
					obj.width = fval(elem, "width");
					obj.offset = fval(elem, "offset");
					obj.start = fval(elem, "start");
					obj.end = fval(elem, "end");
					obj.mirror = ival(elem, "mirror");
					mc.terrace.add(obj);
				}
			}
			
			// regular deco
			nodeList = list(root, "regularDeco", "segment");
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elem = (Element) nodeList.item(i);
					MCRegularDeco obj = new MCRegularDeco();
					obj.tex = val(elem, "tex");
					obj.gap = fval(elem, "gap");
					obj.offset = fval(elem, "offset");
					obj.width = fval(elem, "width");
					obj.height = fval(elem, "height");
					obj.down = fval(elem, "down");
					obj.start = fval(elem, "start");
					obj.end = fval(elem, "end");
					obj.angle = fval(elem, "angle");
					obj.mirror = ival(elem, "mirror");
					// roadBased is optional per segment and defaults to 0, using the same check as
					// roadDoubleFaced.
					if (val(elem, "roadBased").length() == 0) {
						obj.roadBased = 0;
					} else {
						obj.roadBased = ival(elem, "roadBased");
					}
					mc.regularDeco.add(obj);
				}
			}
			
			// random deco
			nodeList = list(root, "randomDeco", "segment");
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elem = (Element) nodeList.item(i);
					// Random deco reads no single tex or mirror; its textures come only from
					// texList, as with terraces.
					MCRandomDeco obj = new MCRandomDeco();
					obj.gap = fval(elem, "gap");
					obj.offset = fval(elem, "offset");
					obj.width = fval(elem, "width");
					obj.height = fval(elem, "height");
					obj.down = fval(elem, "down");
					obj.start = fval(elem, "start");
					obj.end = fval(elem, "end");
					obj.angle = fval(elem, "angle");
					NodeList subNodeList = elem.getElementsByTagName("texList");
					if (subNodeList != null && subNodeList.getLength() > 0) {
						Element elemTexList = (Element) subNodeList.item(0);
						String[] strs = array(elemTexList, "tex");
						if (strs != null && strs.length > 0) {
							for (int j = 0; j < strs.length; j++) {
								obj.addTex(strs[j]);
							}
						}
					}
					mc.randomDeco.add(obj);
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			mc = null;
		} catch (SAXException e) {
			e.printStackTrace();
			mc = null;
		} catch (IOException e) {
			e.printStackTrace();
			mc = null;
		}
		return mc;
	}
}
