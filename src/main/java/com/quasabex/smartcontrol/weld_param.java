/*
 * Looks up display strings for wire size, wire kind, gas kind and weld method by index in four
 * protected arrays, which must be filled before any getter runs. An index at or past the array
 * length returns "????". For example, on a four-entry array, index 3 gives the last entry and
 * index 4 gives "????".
 */
package com.quasabex.smartcontrol;

public class weld_param {
	
		//WireSize
	protected String[] WireSize;
		
		//WireKind
	protected String[] WireKind;

		//GasKind
	protected String[] GasKind;
		
		//WeldMethod
	protected String[] WeldMethod;
		
		//error null detection
	private static final String INVALID_STRING = "????";
	
		//method
		//WireSize
	protected String GetWireDiaString(int nKind) {
		return (nKind < WireSize.length) ? WireSize[nKind] : INVALID_STRING;
	}
		//WireKindString
	protected String GetWireKindString(int nKind) {
		return (nKind < WireKind.length) ? WireKind[nKind] : INVALID_STRING;
	}
		//GasKindString
	protected String GetGasKindString(int nKind) {
		return (nKind < GasKind.length) ? GasKind[nKind] : INVALID_STRING;
	}
		//WeldMethodString
	protected String GetWeldMethodString(int nKind) {
		return (nKind < WeldMethod.length) ? WeldMethod[nKind] : INVALID_STRING;
	}

}
