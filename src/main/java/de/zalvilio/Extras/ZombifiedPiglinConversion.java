/*
 * Getters and setters for conversion state: an in-progress flag, a current and a total time count,
 * and a converter string.
 */
package de.zalvilio.Extras;

public interface ZombifiedPiglinConversion {
	boolean sky$isConverting();
	void sky$setConverting(boolean converting);
	int sky$getConvTime();
	void sky$setConvTime(int time);
	int sky$getConvTotal();
	void sky$setConvTotal(int total);
	String sky$getConverter();
	void sky$setConverter(String uuid);
}
