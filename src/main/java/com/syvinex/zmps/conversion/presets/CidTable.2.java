package com.syvinex.zmps.conversion.presets;

import com.syvinex.zmps.conversion.params.ParamSet;

// Fields that hold the preset parameter sets for a range of codes, each
// built from fixed values.
public final class CidTable {
   /**
    * Every row keeps a fixed link between its first four values. The second is the next power of
    * two strictly above the first. The third is the base-2 log of the second minus one. The fourth
    * is twice the amount by which the first exceeds half the second. For example, 71 gives 128, 6
    * and 2*(71-64)=14. A new or edited row should keep all four in step. The last argument always
    * equals the number in the field name.
    */
   private static ParamSet psCode65  = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1180,"PS",(short)65);
   /**
    * Fields with a letter suffix repeat the arguments of the unsuffixed field. Each is still built
    * by its own new call, so psCode65 == psCode65b is false even though the values match.
    */
   private static ParamSet psCode65b = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1180,"PS",(short)65);
   private static ParamSet psCode66  = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1184,"PS",(short)66);
   private static ParamSet psCode66b = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1184,"PS",(short)66);
   private static ParamSet psCode67  = new ParamSet((short)38, (short) 64, (short)5, (short)12,(short)278,208,"PS",(short)67);
   private static ParamSet psCode23  = new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)153,243,"PS",(short)23);
   private static ParamSet psCode68  = new ParamSet((short)97, (short)128, (short)6, (short)66,(short)369,670,"PS",(short)68);
   private static ParamSet psCode69  = new ParamSet((short)95, (short)128, (short)6, (short)62,(short)365,666,"PS",(short)69);
   private static ParamSet psCode70  = new ParamSet((short)95, (short)128, (short)6, (short)62,(short)365,666,"PS",(short)70);
   private static ParamSet psCode70b = new ParamSet((short)95, (short)128, (short)6, (short)62,(short)365,666,"PS",(short)70);
   private static ParamSet psCode70c = new ParamSet((short)95, (short)128, (short)6, (short)62,(short)365,666,"PS",(short)70);
   private static ParamSet psCode71  = new ParamSet((short)96, (short)128, (short)6, (short)64,(short)368,669,"PS",(short)71);
   private static ParamSet psCode72  = new ParamSet((short)18, (short) 32, (short)4, (short) 4,(short)123,223,"PS",(short)72);
   private static ParamSet psCode72b = new ParamSet((short)18, (short) 32, (short)4, (short) 4,(short)123,223,"PS",(short)72);
   private static ParamSet psCode72c = new ParamSet((short)18, (short) 32, (short)4, (short) 4,(short)123,223,"PS",(short)72);
   private static ParamSet psCode73  = new ParamSet((short)29, (short) 32, (short)4, (short)26,(short)184,234,"PS",(short)73);
   private static ParamSet psCode74  = new ParamSet((short)106,(short)128, (short)6, (short)84,(short)106,621,"PS",(short)74);
   private static ParamSet psCode74b = new ParamSet((short)106,(short)128, (short)6, (short)84,(short)106,621,"PS",(short)74);
   /**
    * Here the first value is itself a power of two. Because the second must be strictly above it,
    * 16 gives 32 rather than 16, and the fourth comes out as 2*(16-16)=0, the lowest it can be.
    */
   private static ParamSet psCode75  = new ParamSet((short)16, (short) 32, (short)4, (short) 0,(short)117,102,"PS",(short)75);
   private static ParamSet psCode76  = new ParamSet((short)109,(short)128, (short)6, (short)90,(short)212,643,"PS",(short)76);
   private static ParamSet psCode77  = new ParamSet((short)34, (short) 64, (short)5, (short) 4,(short)149,245,"PS",(short)77);
   /**
    * This is the smallest row: 6 gives 8, a third value of 3-1=2 and a fourth of 2*(6-4)=4.
    */
   private static ParamSet psCode78  = new ParamSet((short) 6, (short)  8, (short)2, (short) 4,(short)  6, 18,"PS",(short)78);
   private static ParamSet psCode79  = new ParamSet((short)61, (short) 64, (short)5, (short)58,(short)160,436,"PS",(short)79);
   private static ParamSet psCode79b = new ParamSet((short)61, (short) 64, (short)5, (short)58,(short)160,436,"PS",(short)79);
   private static ParamSet psCode79c = new ParamSet((short)61, (short) 64, (short)5, (short)58,(short)160,436,"PS",(short)79);
   private static ParamSet psCode51  = new ParamSet((short)36, (short) 64, (short)5, (short) 8,(short)150,243,"PS",(short)51);
   private static ParamSet psCode80  = new ParamSet((short)67, (short)128, (short)6, (short) 6,(short)400,587,"PS",(short)80);
   private static ParamSet psCode80b = new ParamSet((short)67, (short)128, (short)6, (short) 6,(short)400,587,"PS",(short)80);
   /**
    * 130 sits just past 128, so the second jumps to 256 and the fourth is only 2*(130-128)=4.
    */
   private static ParamSet psCode81  = new ParamSet((short)130,(short)256, (short)7, (short) 4,(short)1908,2731,"PS",(short)81);
   private static ParamSet psCode81b = new ParamSet((short)130,(short)256, (short)7, (short) 4,(short)1908,2731,"PS",(short)81);
   private static ParamSet psCode82  = new ParamSet((short)130,(short)256, (short)7, (short) 4,(short)1908,2740,"PS",(short)82);
   private static ParamSet psCode82b = new ParamSet((short)130,(short)256, (short)7, (short) 4,(short)1908,2740,"PS",(short)82);
   private static ParamSet psCode83  = new ParamSet((short)72, (short)128, (short)6, (short)16,(short)700,1204,"PS",(short)83);
   private static ParamSet psCode83b = new ParamSet((short)72, (short)128, (short)6, (short)16,(short)700,1204,"PS",(short)83);
   private static ParamSet psCode84  = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1208,"PS",(short)84);
   private static ParamSet psCode84b = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1208,"PS",(short)84);
   private static ParamSet psCode85  = new ParamSet((short)36, (short) 64, (short)5, (short) 8,(short)150,252,"PS",(short)85);
   private static ParamSet psCode86  = new ParamSet((short)47, (short) 64, (short)5, (short)30,(short) 49,263,"PS",(short)86);
   private static ParamSet psCode87  = new ParamSet((short)36, (short) 64, (short)5, (short) 8,(short)150,253,"PS",(short)87);
   private static ParamSet psCode87b = new ParamSet((short)36, (short) 64, (short)5, (short) 8,(short)150,253,"PS",(short)87);
   private static ParamSet psCode88  = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1201,"PS",(short)88);
   private static ParamSet psCode88b = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1201,"PS",(short)88);
   private static ParamSet psCode88c = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1201,"PS",(short)88);
   private static ParamSet psCode88d = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1201,"PS",(short)88);
   /**
    * psCode89 and psCode90 share every value except the code passed last.
    */
   private static ParamSet psCode89  = new ParamSet((short)182,(short)256, (short)7,(short)108,(short)1645,3248,"PS",(short)89);
   private static ParamSet psCode90  = new ParamSet((short)182,(short)256, (short)7,(short)108,(short)1645,3248,"PS",(short)90);
   private static ParamSet psCode91  = new ParamSet((short)142,(short)256, (short)7, (short)28,(short)1202,2377,"PS",(short)91);
   private static ParamSet psCode92  = new ParamSet((short)142,(short)256, (short)7, (short)28,(short)1202,2374,"PS",(short)92);
   private static ParamSet psCode93  = new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)158,251,"PS",(short)93);
   /**
    * From here through psCode105b, the fifth value equals the first. The same holds for psCode74,
    * psCode108, psCode109 and psCode110, but not for most other rows.
    */
   private static ParamSet psCode94  = new ParamSet((short)233,(short)256, (short)7,(short)210,(short)233,5928,"PS",(short)94);
   private static ParamSet psCode95  = new ParamSet((short)232,(short)256, (short)7,(short)208,(short)232,5854,"PS",(short)95);
   private static ParamSet psCode96  = new ParamSet((short)194,(short)256, (short)7,(short)132,(short)194,5155,"PS",(short)96);
   private static ParamSet psCode97  = new ParamSet((short)194,(short)256, (short)7,(short)132,(short)194,5085,"PS",(short)97);
   private static ParamSet psCode94b = new ParamSet((short)233,(short)256, (short)7,(short)210,(short)233,5928,"PS",(short)94);
   private static ParamSet psCode95b = new ParamSet((short)232,(short)256, (short)7,(short)208,(short)232,5854,"PS",(short)95);
   private static ParamSet psCode96b = new ParamSet((short)194,(short)256, (short)7,(short)132,(short)194,5155,"PS",(short)96);
   private static ParamSet psCode97b = new ParamSet((short)194,(short)256, (short)7,(short)132,(short)194,5085,"PS",(short)97);
   /**
    * 254 is the largest first value in the table, which gives a fourth value of 2*(254-128)=252.
    */
   private static ParamSet psCode98  = new ParamSet((short)254,(short)256, (short)7,(short)252,(short)254,3289,"PS",(short)98);
   private static ParamSet psCode99  = new ParamSet((short)254,(short)256, (short)7,(short)252,(short)254,3100,"PS",(short)99);
   private static ParamSet psCode100 = new ParamSet((short)211,(short)256, (short)7,(short)166,(short)211,2622,"PS",(short)100);
   private static ParamSet psCode101 = new ParamSet((short)211,(short)256, (short)7,(short)166,(short)211,2495,"PS",(short)101);
   private static ParamSet psCode102 = new ParamSet((short)173,(short)256, (short)7,(short) 90,(short)173,3399,"PS",(short)102);
   private static ParamSet psCode103 = new ParamSet((short)170,(short)256, (short)7,(short) 84,(short)170,3321,"PS",(short)103);
   private static ParamSet psCode104 = new ParamSet((short)170,(short)256, (short)7,(short) 84,(short)170,3449,"PS",(short)104);
   private static ParamSet psCode105 = new ParamSet((short)170,(short)256, (short)7,(short) 84,(short)170,3320,"PS",(short)105);
   private static ParamSet psCode102b= new ParamSet((short)173,(short)256, (short)7,(short) 90,(short)173,3399,"PS",(short)102);
   private static ParamSet psCode103b= new ParamSet((short)170,(short)256, (short)7,(short) 84,(short)170,3321,"PS",(short)103);
   private static ParamSet psCode104b= new ParamSet((short)170,(short)256, (short)7,(short) 84,(short)170,3449,"PS",(short)104);
   private static ParamSet psCode105b= new ParamSet((short)170,(short)256, (short)7,(short) 84,(short)170,3320,"PS",(short)105);
   private static ParamSet psCode106 = new ParamSet((short)39, (short) 64, (short)5, (short)14,(short)152,247,"PS",(short)106);
   private static ParamSet psCode107 = new ParamSet((short)31, (short) 32, (short)4, (short)30,(short)261,228,"PS",(short)107);
   private static ParamSet psCode108 = new ParamSet((short)43, (short) 64, (short)5, (short)22,(short)43,473,"PS",(short)108);
   private static ParamSet psCode109 = new ParamSet((short)43, (short) 64, (short)5, (short)22,(short)43,402,"PS",(short)109);
   private static ParamSet psCode110 = new ParamSet((short)44, (short) 64, (short)5, (short)24,(short)44,401,"PS",(short)110);
   private static ParamSet psCode111 = new ParamSet((short)46, (short) 64, (short)5, (short)28,(short)142,289,"PS",(short)111);
   private static ParamSet psCode112 = new ParamSet((short)73, (short)128, (short)6, (short)18,(short)161,901,"PS",(short)112);
   private static ParamSet psCode112b= new ParamSet((short)73, (short)128, (short)6, (short)18,(short)161,901,"PS",(short)112);
   private static ParamSet psCode113 = new ParamSet((short)67, (short)128, (short)6, (short) 6,(short)666,900,"PS",(short)113);
   private static ParamSet psCode114 = new ParamSet((short)73, (short)128, (short)6, (short)18,(short)161,896,"PS",(short)114);
   private static ParamSet psCode114b= new ParamSet((short)73, (short)128, (short)6, (short)18,(short)161,896,"PS",(short)114);
   private static ParamSet psCode114c= new ParamSet((short)73, (short)128, (short)6, (short)18,(short)161,896,"PS",(short)114);
   private static ParamSet psCode114d= new ParamSet((short)73, (short)128, (short)6, (short)18,(short)161,896,"PS",(short)114);
   private static ParamSet psCode115 = new ParamSet((short)33, (short) 64, (short)5, (short)2,(short)411,400,"PS",(short)115);
   private static ParamSet psCode116 = new ParamSet((short)33, (short) 64, (short)5, (short)2,(short)411,408,"PS",(short)116);
   private static ParamSet psCode117 = new ParamSet((short)33, (short) 64, (short)5, (short)2,(short)411,408,"PS",(short)117);
   private static ParamSet psCode117b= new ParamSet((short)33, (short) 64, (short)5, (short)2,(short)411,408,"PS",(short)117);
   private static ParamSet psCode118 = new ParamSet((short)42, (short) 64, (short)5, (short)20,(short)296,252,"PS",(short)118);
   private static ParamSet psCode119 = new ParamSet((short)33, (short) 64, (short)5, (short)2,(short)142,230,"PS",(short)119);
   /**
    * Unlike the other suffixed fields, psCode119b does not copy psCode119. Its first, fourth and
    * fifth values are each one higher (34, 4, 143) while it keeps code 119. The four-value rule
    * still holds: 2*(34-32)=4.
    */
   private static ParamSet psCode119b= new ParamSet((short)34, (short) 64, (short)5, (short)4,(short)143,230,"PS",(short)119);
   private static ParamSet psCode120 = new ParamSet((short)28, (short) 32, (short)4, (short)24,(short)304,261,"PS",(short)120);
   /**
    * Rows are not in code order. Codes 23, 51, 1 and 22 sit among the higher codes, and no field
    * here reads another, so their position in the file does not change any value.
    */
   private static ParamSet psCode1   = new ParamSet((short)36, (short) 64, (short)5, (short)8,(short)150,244,"PS",(short)1);
   private static ParamSet psCode121 = new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)154,250,"PS",(short)121);
   private static ParamSet psCode121b= new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)154,250,"PS",(short)121);
   private static ParamSet psCode121c= new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)154,250,"PS",(short)121);
   private static ParamSet psCode121d= new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)154,250,"PS",(short)121);
   private static ParamSet psCode22  = new ParamSet((short)36, (short) 64, (short)5, (short)8,(short)153,249,"PS",(short)22);
   private static ParamSet psCode122 = new ParamSet((short)48, (short) 64, (short)5, (short)32,(short)298,450,"PS",(short)122);
   private static ParamSet psCode123 = new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)249,271,"PS",(short)123);
   private static ParamSet psCode124 = new ParamSet((short)39, (short) 64, (short)5, (short)14,(short)156,251,"PS",(short)124);
   private static ParamSet psCode125 = new ParamSet((short)36, (short) 64, (short)5, (short)8,(short)150,242,"PS",(short)125);


}
