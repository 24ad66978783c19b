/*
 * Loads a board layout from XML, read from either a stream or a file, and every constructor parses
 * it at once through readXML. readXML fills the tile grid from the first tiles element and the
 * white and black start positions from the first pieces element. It then reads the optional
 * metadata element for the intro text and title IDs and the special AI name. The getters return
 * this parsed state: getInitialBoard hands out a new grid each time, while the piece lists are the
 * stored objects. BoardXMLWriter writes documents in the same element layout, using the shared tag
 * constants.
 */
package com.lanvezo.mazedrafts.boardDesigns;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.Tile;
import com.lanvezo.mazedrafts.Vector2i;
import com.lanvezo.mazedrafts.metadata.MetaData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * For designs which need to be changed by the user and thereby do not belong in app
 *
 * Not thread safe
 */
public class BoardXMLDesign extends BoardDesign {

	/**
	 * Tag names shared with BoardXMLWriter so written files match what readXML looks for;
	 * BOARDNODE is only used when writing, since reading finds the tiles, pieces and metadata
	 * elements anywhere in the document.
	 */
	public static String BOARDNODE = "board", TILESNODE = "tiles", PIECESNODE = "pieces", METADATANODE = "metadata", METADATA_INTROTEXT = "introText",
			METADATA_INTROTITLE = "introTitle",
			METADATA_SPECIALAI = "specialai";
	List<Vector2i> whitePiecePositions; //might want to make an accessor which clones
	List<Vector2i> blackPiecePositions;
	/**
	 * Rows can differ in length because each row is sized by its own tile count, while the size
	 * getters and the copy in getInitialBoard read only row 0.
	 */
	private Tile[][] tiles;
	private MetaData metaData;
	/**
	 * Assigned only when the matching metadata element exists, so each stays null otherwise and
	 * keeps an earlier value if readXML runs again on a document without that element.
	 */
	private String introText_IDName;
	private String introTitle_IDName;
	private String specialAI_Name;
	private String name;
	/**
	 * A constructor sets either locationFile or location; readXML parses the stream when it is
	 * non-null and falls back to the file otherwise.
	 */
	private File locationFile;
	private InputStream location;

	/**
	 * Unlike the File constructors, this leaves name null.
	 */
	public BoardXMLDesign(InputStream xml) {
		this.location = xml;
		readXML();
	}

	public BoardXMLDesign(File xml, String name) {
		this.locationFile = xml;
		this.name = name;
		readXML();
	}

	public BoardXMLDesign(File xml) {
		this(xml, "unnamed");
	}

	public void readXML() {
		// The piece lists are recreated on every call, so reading again does not add to earlier
		// positions.
		whitePiecePositions = new ArrayList<Vector2i>();
		blackPiecePositions = new ArrayList<Vector2i>();
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// designs may come from the user, so external entities are not resolved
			dbFactory.setExpandEntityReferences(false);
			setFeatureIfSupported(dbFactory, "http://xml.org/sax/features/external-general-entities", false);
			setFeatureIfSupported(dbFactory, "http://xml.org/sax/features/external-parameter-entities", false);
			setFeatureIfSupported(dbFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc;

			if (location != null) {
				doc = dBuilder.parse(location);
			} else {
				doc = dBuilder.parse(locationFile);
			}

			//optional, but recommended
			doc.getDocumentElement().normalize();

			// Takes the first tiles element; if the document has none, item(0) is null and the
			// next line throws NullPointerException.
			Element boardNode =
					(Element) doc.getElementsByTagName(TILESNODE).item(0);
			// getElementsByTagName returns descendants in document order, so grid row i is the
			// i-th row element, matching the order in which BoardXMLWriter emits rows.
			NodeList rowList = boardNode.getElementsByTagName("row");

			//read tiles
			tiles = new Tile[rowList.getLength()][];
			for (int row = 0; row < rowList.getLength(); row++) {
				Element rowNode = (Element) rowList.item(row);
				NodeList tileList = rowNode.getElementsByTagName("tile");
				tiles[row] = new Tile[tileList.getLength()];
				for (int column = 0; column < tileList.getLength(); column++) {
					//<editor-fold desc="parse tile">
					Node tileNode = tileList.item(column);
					String type = null;
					Map<String, String> attributes = new HashMap<>();

					NamedNodeMap attributeNodes = tileNode.getAttributes();
					for (int i = 0; i < attributeNodes.getLength(); i++) {
						Node node = attributeNodes.item(i);
						// The type attribute is kept apart from the rest; a tile without it passes
						// a null type to Tile.getTileFromXMLAttributes.
						if (node.getNodeName().equals(Tile.TILE_TYPE_NODE_NAME)) {
							type = node.getNodeValue();
						} else {
							attributes.put(node.getNodeName(), node.getNodeValue());
						}
					}
					Tile tile = Tile.getTileFromXMLAttributes(type, attributes);

					//</editor-fold>

					tiles[row][column] = tile;
				}
			}

			//read pieces
			Element piecesNode =
					(Element) doc.getElementsByTagName(PIECESNODE).item(0);
			// The pieces element is required like tiles; a piece missing side, x or y makes
			// getNamedItem return null and getNodeValue throw, and a non-numeric x or y throws
			// NumberFormatException.
			NodeList piecesList = piecesNode.getElementsByTagName(Piece.XML_PIECE_NODE);
			for (int i = 0; i < piecesList.getLength(); i++) {
				//<editor-fold desc="parse piece">
				NamedNodeMap attributeNodes = piecesList.item(i).getAttributes();
				Side side = Side.fromString(
						attributeNodes.getNamedItem(Piece.XML_SIDE_NODE).getNodeValue());
				int x = Integer.parseInt(
						attributeNodes.getNamedItem(Piece.XML_X_NODE).getNodeValue());
				int y = Integer.parseInt(
						attributeNodes.getNamedItem(Piece.XML_Y_NODE).getNodeValue());
				//</editor-fold>

				switch (side) {
					case WHITE:
						// Positions are appended in document order, duplicates included.
						whitePiecePositions.add(new Vector2i(x, y));
						break;
					case BLACK:
						blackPiecePositions.add(new Vector2i(x, y));
						break;
					default:
						throw new RuntimeException("Invalid Side type");
				}
			}
			Element metaDataNode =
					(Element) doc.getElementsByTagName(METADATANODE).item(0);
			// A new MetaData is created even when the element is absent, so getMetaData returns an
			// object after any successful read.
			metaData = new MetaData();
			if (metaDataNode != null) { // this tag is optional
				metaData.fromXML(metaDataNode);

				Element introTextNode =
						(Element) metaDataNode.getElementsByTagName(METADATA_INTROTEXT).item(0);
				if (introTextNode != null) { // not required
					// getAttribute yields an empty string when val is missing, so the ID becomes
					// empty rather than null and getIntroText still passes it to the provider.
					introText_IDName = introTextNode.getAttribute("val");
				}

				Element introTitleNode =
						(Element) metaDataNode.getElementsByTagName(METADATA_INTROTITLE).item(0);
				if (introTitleNode != null) { // not required
					introTitle_IDName = introTitleNode.getAttribute("val");
				}

				Element specialAI = (Element) metaDataNode.getElementsByTagName(METADATA_SPECIALAI).item(0);
				if (specialAI != null) { // not required
					specialAI_Name = specialAI.getAttribute("val");
				}
			}


		} catch (ParserConfigurationException pce) //thrown from DocumentBuilderFactory
		{
			// Checked parser, SAX and I/O failures are rethrown unchecked, so a constructor fails
			// with a RuntimeException instead of returning a partly read design.
			throw new RuntimeException(pce);
		} catch (SAXException se) {
			throw new RuntimeException(se);
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
	}

	/**
	 * A parser that does not recognise a feature throws ParserConfigurationException; ignoring it
	 * lets parsing go on with that parser's default for the feature.
	 */
	private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
		try {
			factory.setFeature(feature, value);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
	}

	@Override
	public Tile[][] getInitialBoard(Board board) {
		// Parses again when no grid has been loaded.
		if (tiles == null) {
			readXML();
		}
		// Every copied row takes the width of row 0: a shorter source row leaves nulls, a longer
		// one throws ArrayIndexOutOfBoundsException, and a document with no rows fails at
		// tiles[0]. The Tile objects themselves are shared, not copied.
		Tile[][] tilesCopy = new Tile[tiles.length][tiles[0].length];
		for (int i = 0; i < tiles.length; i++) {
			for (int j = 0; j < tiles[i].length; j++) {
				tilesCopy[i][j] = tiles[i][j];
			}
		}
		return tilesCopy;
	}

	@Override
	public List<Vector2i> getWhitePiecePositions() {
		// Returns the stored list, so a caller's changes show up in later calls and in this
		// design.
		if (whitePiecePositions == null) {
			throw new RuntimeException("getInitialBoard(Board board) must be run first");
		}
		return whitePiecePositions;
	}

	@Override
	public List<Vector2i> getBlackPiecePositions() {
		if (blackPiecePositions == null) {
			throw new RuntimeException("getInitialBoard(Board board) must be run first");
		}
		return blackPiecePositions;
	}

	@Override
	public int getBoardYSize() {
		return tiles.length;
	}

	@Override
	public int getBoardXSize() {  // specific to this design (this class) must have consistent rows in it
		// With no row elements this throws ArrayIndexOutOfBoundsException.
		return tiles[0].length;
	}

	@Override
	public String getIntroTextID() {
		return introText_IDName;
	}

	@Override
	public String getIntroTitleID() {
		return introTitle_IDName;
	}

	@Override
	public boolean hasSpecialAI() {
		// A specialai element without a val attribute still counts, because getAttribute gives an
		// empty string rather than null.
		return specialAI_Name != null;
	}

	@Override
	public String getSpecialAI_Name() {
		return specialAI_Name;
	}

	public MetaData getMetaData() {
		return metaData;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
