/*
 * Serialises a Board into the layout BoardXMLDesign reads: a board root holding a tiles element of
 * row and tile elements, then a pieces element with one element per piece, then the board's
 * metadata element. The DOM is written to the target file by a default Transformer. Each tile and
 * piece supplies its own attribute map, and the writer only copies those names and values.
 */
package com.lanvezo.mazedrafts.boardDesigns;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Tile;

import java.io.File;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a board to an XML file
 */
public class BoardXMLWriter {

	/**
	 * Destination file; each toXML call writes the whole document to it through StreamResult.
	 */
	File location;

	public BoardXMLWriter(File location) {
		this.location = location;
	}

	public void toXML(Board board) {
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();

			// ROOT
			Element rootElement = doc.createElement(BoardXMLDesign.BOARDNODE);
			doc.appendChild(rootElement);

			//tiles
			Element tilesElement = doc.createElement(BoardXMLDesign.TILESNODE);
			rootElement.appendChild(tilesElement);

			Tile[][] tiles = board.getTiles();
			// Rows and tiles are written in array order, and the reader assigns grid indices by
			// document order, so positions are kept on a round trip; a null tile makes
			// getXMLAttributes throw NullPointerException.
			for (Tile[] row : tiles) {
				Element rowElement = doc.createElement("row");
				tilesElement.appendChild(rowElement);

				for (Tile tile : row) {
					Element tileElement = doc.createElement("tile");
					rowElement.appendChild(tileElement);

					Map<String, String> tileXMLAttributes = tile.getXMLAttributes();
					for (Map.Entry<String, String> entry : tileXMLAttributes.entrySet()) {
						//create attribute in element for each attribute for tile
						Attr attr = doc.createAttribute(entry.getKey());
						attr.setValue(entry.getValue());
						tileElement.setAttributeNode(attr);
					}
				}
			}

			//pieces
			Element piecesElement = doc.createElement(BoardXMLDesign.PIECESNODE);
			rootElement.appendChild(piecesElement);

			for (Piece piece : board.getAllPieces()) {
				Element pieceElement = doc.createElement(Piece.XML_PIECE_NODE);
				piecesElement.appendChild(pieceElement);
				Map<String, String> pieceXMLAttributes = piece.getXMLAttributes();
				for (Map.Entry<String, String> entry : pieceXMLAttributes.entrySet()) {
					//create attribute in element for each attribute for piece
					Attr attr = doc.createAttribute(entry.getKey());
					attr.setValue(entry.getValue());
					pieceElement.setAttributeNode(attr);
				}
			}

			//MetaData
			Element metaDataElement = board.getMetaDataXML(doc);
			// The metadata element must have been created by doc, because DOM appendChild rejects
			// a node from another document with WRONG_DOCUMENT_ERR.
			rootElement.appendChild(metaDataElement);

			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// No output properties are set, so the DOM is written without indentation settings.
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result =  new StreamResult(location);
			transformer.transform(source, result);

		} catch (ParserConfigurationException pce) {
			// Builder and transform failures are rethrown unchecked, so callers get a
			// RuntimeException and the file may not have been written.
			throw  new RuntimeException(pce);
		} catch (TransformerException tfe) {
			throw new RuntimeException(tfe);
		}
	}
}
