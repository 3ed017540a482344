package com.camera.software.rsix;

/**
 * Every constant is a plain int literal. Java inlines static final constants into the classes that
 * use them, so changing a value here only takes effect in callers after they are recompiled.
 */
public final class ResourceIds {

	/**
	 * Each name ends with its value written in hexadecimal. For example, 0x7f080132 = 2130706432 +
	 * 524288 + 306 = 2131231026. If a value is edited, the name must change with it, or the two no
	 * longer match.
	 */
	public static final int resId7f080132 = 2131231026;
	public static final int resId7f080251 = 2131231313;
	public static final int resId7f080133 = 2131231027;
	public static final int resId7f080252 = 2131231314;
	public static final int resId7f080134 = 2131231028;
	public static final int resId7f080253 = 2131231315;
	public static final int resId7f080147 = 2131231047;
	public static final int resId7f080254 = 2131231316;
	public static final int resId7f080154 = 2131231060;
	public static final int resId7f080258 = 2131231320;
	public static final int resId7f080156 = 2131231062;
	public static final int resId7f080259 = 2131231321;
	public static final int resId7f08016d = 2131231085;
	public static final int resId7f08025a = 2131231322;
	public static final int resId7f08016e = 2131231086;
	public static final int resId7f08025b = 2131231323;
	public static final int resId7f080170 = 2131231088;
	public static final int resId7f08025c = 2131231324;
	public static final int resId7f08017c = 2131231100;
	public static final int resId7f08025d = 2131231325;
	public static final int resId7f08017d = 2131231101;
	public static final int resId7f080263 = 2131231331;
	public static final int resId7f08019f = 2131231135;
	public static final int resId7f080264 = 2131231332;
	public static final int resId7f0801e6 = 2131231206;
	public static final int resId7f080265 = 2131231333;
	public static final int resId7f0801f5 = 2131231221;
	public static final int resId7f080266 = 2131231334;
	public static final int resId7f0801f7 = 2131231223;
	public static final int resId7f080267 = 2131231335;
	public static final int resId7f0801f8 = 2131231224;
	public static final int resId7f080268 = 2131231336;
	public static final int resId7f0801f9 = 2131231225;
	public static final int resId7f080273 = 2131231347;
	public static final int resId7f0801fa = 2131231226;
	public static final int resId7f080274 = 2131231348;
	public static final int resId7f0801fb = 2131231227;
	public static final int resId7f080275 = 2131231349;
	public static final int resId7f0801fc = 2131231228;
	public static final int resId7f080276 = 2131231350;
	public static final int resId7f0801fd = 2131231229;
	public static final int resId7f080277 = 2131231351;
	public static final int resId7f0801fe = 2131231230;
	public static final int resId7f080278 = 2131231352;
	public static final int resId7f0801ff = 2131231231;
	public static final int resId7f0802a0 = 2131231392;
	public static final int resId7f080200 = 2131231232;
	public static final int resId7f0802b3 = 2131231411;
	public static final int resId7f080201 = 2131231233;
	public static final int resId7f0802df = 2131231455;
	public static final int resId7f080203 = 2131231235;
	public static final int resId7f0802fc = 2131231484;
	/**
	 * The declarations are not sorted by value. Nothing here depends on their order, so new ones
	 * can go anywhere.
	 */
	public static final int resId7f08005d = 2131230813;
	public static final int resId7f080204 = 2131231236;
	public static final int resId7f0802fd = 2131231485;
	public static final int resId7f08005e = 2131230814;
	public static final int resId7f080205 = 2131231237;
	public static final int resId7f080306 = 2131231494;
	public static final int resId7f08006b = 2131230827;
	public static final int resId7f080206 = 2131231238;
	public static final int resId7f08030c = 2131231500;
	public static final int resId7f080076 = 2131230838;
	public static final int resId7f080207 = 2131231239;
	public static final int resId7f080312 = 2131231506;
	public static final int resId7f080093 = 2131230867;
	public static final int resId7f080208 = 2131231240;
	public static final int resId7f080313 = 2131231507;
	public static final int resId7f080095 = 2131230869;
	public static final int resId7f080209 = 2131231241;
	public static final int resId7f080315 = 2131231509;
	public static final int resId7f080096 = 2131230870;
	public static final int resId7f08020a = 2131231242;
	public static final int resId7f080316 = 2131231510;
	public static final int resId7f080097 = 2131230871;
	public static final int resId7f08020c = 2131231244;
	public static final int resId7f080317 = 2131231511;
	public static final int resId7f080098 = 2131230872;
	public static final int resId7f08020d = 2131231245;
	public static final int resId7f080319 = 2131231513;
	public static final int resId7f0800a0 = 2131230880;
	public static final int resId7f08022a = 2131231274;
	public static final int resId7f080321 = 2131231521;
	public static final int resId7f0800a1 = 2131230881;
	public static final int resId7f08022b = 2131231275;
	public static final int resId7f08032d = 2131231533;
	public static final int resId7f0800ad = 2131230893;
	public static final int resId7f08022c = 2131231276;
	public static final int resId7f0800af = 2131230895;
	public static final int resId7f08022d = 2131231277;
	public static final int resId7f0800ba = 2131230906;
	public static final int resId7f08022e = 2131231278;
	public static final int resId7f0800e8 = 2131230952;
	public static final int resId7f08022f = 2131231279;
	public static final int resId7f0800ed = 2131230957;
	public static final int resId7f080230 = 2131231280;
	public static final int resId7f080101 = 2131230977;
	public static final int resId7f080231 = 2131231281;
	public static final int resId7f080102 = 2131230978;
	public static final int resId7f080232 = 2131231282;
	public static final int resId7f080103 = 2131230979;
	public static final int resId7f080244 = 2131231300;
	public static final int resId7f080105 = 2131230981;
	public static final int resId7f080245 = 2131231301;
	public static final int resId7f080106 = 2131230982;
	public static final int resId7f080249 = 2131231305;
	public static final int resId7f080107 = 2131230983;
	public static final int resId7f08024a = 2131231306;
	public static final int resId7f08010e = 2131230990;
	public static final int resId7f08024d = 2131231309;
	public static final int resId7f080115 = 2131230997;
	public static final int resId7f08024e = 2131231310;
	public static final int resId7f080118 = 2131231000;
	public static final int resId7f08024f = 2131231311;
	public static final int resId7f080131 = 2131231025;
	public static final int resId7f080250 = 2131231312;
}
