package com.lanvezo.mazedrafts.metadata;

/**
 * One named value of a board's meta data, such as its difficulty.
 */
public class MetaDataPiece {

	String dataName;
	String value;

	public MetaDataPiece(String dataName, String value) {
		this.dataName = dataName;
		this.value = value;
	}

	public String getDataName() {
		return dataName;
	}

	public String getValue() {
		return value;
	}
}
