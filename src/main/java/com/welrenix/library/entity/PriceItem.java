package com.welrenix.library.entity;

/**
 * Plain holder of price values and a free-question flag, with no logic; the first three prices are
 * long and the rest int.
 */
public class PriceItem {
	public long SpecialPrice;
	public long RepetitionPrice;
	public long AddRegisterPrice;
	public int CityPrice;
	public int VoicePrescriptionPrice;
	public int NoVoicePrescriptionPrice;
	public int NoPrescriptionPrice;
	
	public int AuthFirstReQuestionFree;
}
