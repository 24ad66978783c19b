package com.lanvezo.mazedrafts.metadata;

import com.lanvezo.mazedrafts.boardDesigns.BoardXMLDesign;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Meta data stores levels data describing the game such as the recomended skill level of players or AI difficulty.
 * 
 *
 */
public class MetaData {
	public static String DIFFICULTY = "difficulty";
	public static String GAMELENGTH = "game_length"; 
	
	/**
	 * Stored in a HashSet, so getXML writes the pieces in no fixed order.
	 */
	Collection<MetaDataPiece> metaData = new HashSet<MetaDataPiece>();
	
	public void addMetaDataPiece(MetaDataPiece metadata) {
		this.metaData.add(metadata);
	}
	
	/**
	 * This is a linear scan. If several pieces share a name, the first one the iterator meets
	 * wins. A missing name returns a piece with null name and value, never null.
	 */
	public MetaDataPiece getMetaDataPiece(String requestedName) {
		Iterator<MetaDataPiece> iterator = metaData.iterator();
		while (iterator.hasNext()) {
			MetaDataPiece metadataPiece = iterator.next();
			if (metadataPiece.getDataName().equals(requestedName)) {
				return metadataPiece;
			}
		}
		
		//if no data for the property is found just return a blank pointer
		return new MetaDataPiece(null, null);
	}
	
	/**
	 * Flattens the meta data back into an XML node, one child element per piece with its value in a "val" attribute.
	 * @param doc used for making new nodes
	 * @return the newly constructed meta data node
	 */
	public Element getXML(Document doc) {
		Element metaDataElement = doc.createElement(BoardXMLDesign.METADATANODE);
		
		for (MetaDataPiece metaDataPiece : metaData) {
			// The piece name becomes the element tag name, so it must be a valid XML name or
			// createElement throws.
			Element pieceElement = doc.createElement(metaDataPiece.dataName);
			metaDataElement.appendChild(pieceElement);
			
			Attr attr = doc.createAttribute("val");
	        attr.setValue(metaDataPiece.getValue());
	        pieceElement.setAttributeNode(attr);
		}		
		
		return metaDataElement;
	}
	
	/**
	 * Adds to any pieces already held rather than replacing them. Non-element children such as
	 * whitespace text are skipped.
	 */
	public void fromXML(Element metaDataElement) {
		NodeList elements = metaDataElement.getChildNodes();
		
		for (int i=0; i<elements.getLength(); i++) {
			Node node = elements.item(i);
			if (node instanceof Element) {
				Element element = (Element)node;
				String dataName = element.getNodeName();
				String dataValue = element.getAttribute("val");

				metaData.add(new MetaDataPiece(dataName, dataValue));
			}
		}
	}
}
