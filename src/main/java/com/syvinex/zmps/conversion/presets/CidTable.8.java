package com.syvinex.zmps.conversion.presets;

import com.syvinex.zmps.conversion.params.FontDescriptor;
import com.syvinex.zmps.conversion.params.ParamSet;

/**
 * Fixed ParamSet presets and the assignment of each one to a descriptor slot. For the base sets
 * the last constructor argument equals the number in the field name, 0 through 15; the B, C, D and
 * E copies repeat their base's number. The fields are not final, so applyStyles passes whatever
 * object each field holds when it runs.
 */
public final class CidTable {
    /**
     * In every set in this table the second argument is the smallest power of two above the first,
     * and the third is one less than that power's exponent. For example, 36 gives 64 = 2^6 and 5,
     * and 155 gives 256 = 2^8 and 7. The seventh argument is "PS" in all of them.
     */
    private static ParamSet paramSet0 = new ParamSet((short) 36, (short) 64,
            (short) 5, (short) 8, (short) 150, 243, "PS", (short) 0);
    /**
     * Differs from paramSet0 only in the sixth argument (243 versus 244) and the last (0 versus
     * 1). Both go to their own descriptors, 0 and 1.
     */
    private static ParamSet paramSet1 = new ParamSet((short) 36, (short) 64,
            (short) 5, (short) 8, (short) 150, 244, "PS", (short) 1);
    /**
     * Same arguments as paramSet2B. The two are kept as separate objects, one per slot of
     * descriptors[2].
     */
    private static ParamSet paramSet2 = new ParamSet((short) 43, (short) 64,
            (short) 5, (short) 22, (short) 160, 298, "PS", (short) 2);
    private static ParamSet paramSet2B = new ParamSet((short) 43, (short) 64,
            (short) 5, (short) 22, (short) 160, 298, "PS", (short) 2);
    /**
     * Shares its first four arguments (36, 64, 5, 8) with paramSet0 and paramSet1. Only the fifth
     * (247), sixth (204) and last arguments differ.
     */
    private static ParamSet paramSet3 = new ParamSet((short) 36, (short) 64,
            (short) 5, (short) 8, (short) 247, 204, "PS", (short) 3);
    /**
     * paramSet4 through paramSet4E are five objects built from identical arguments, including the
     * last argument 4. They fill descriptor 4's apply and applyB, descriptor 5's apply and applyB,
     * and descriptor 6's apply.
     */
    private static ParamSet paramSet4 = new ParamSet((short) 97, (short) 128,
            (short) 6, (short) 66, (short) 97, 852, "PS", (short) 4);
    private static ParamSet paramSet4B = new ParamSet((short) 97, (short) 128,
            (short) 6, (short) 66, (short) 97, 852, "PS", (short) 4);
    private static ParamSet paramSet4C = new ParamSet((short) 97, (short) 128,
            (short) 6, (short) 66, (short) 97, 852, "PS", (short) 4);
    private static ParamSet paramSet4D = new ParamSet((short) 97, (short) 128,
            (short) 6, (short) 66, (short) 97, 852, "PS", (short) 4);
    private static ParamSet paramSet4E = new ParamSet((short) 97, (short) 128,
            (short) 6, (short) 66, (short) 97, 852, "PS", (short) 4);
    /**
     * Same first four arguments as paramSet13 through paramSet15 (94, 128, 6, 60). Its fifth and
     * sixth arguments are 365 and 659, where those sets have 428 and 663 or 664.
     */
    private static ParamSet paramSet5 = new ParamSet((short) 94, (short) 128,
            (short) 6, (short) 60, (short) 365, 659, "PS", (short) 5);
    /**
     * Smallest set in the table: 8 gives 16 = 2^4 and third argument 3, and the fourth argument is
     * 0.
     */
    private static ParamSet paramSet6 = new ParamSet((short) 8, (short) 16, (short) 3,
            (short) 0, (short) 10, 16, "PS", (short) 6);
    private static ParamSet paramSet7 = new ParamSet((short) 53, (short) 64,
            (short) 5, (short) 42, (short) 57, 230, "PS", (short) 7);
    private static ParamSet paramSet8 = new ParamSet((short) 109, (short) 128,
            (short) 6, (short) 90, (short) 109, 327, "PS", (short) 8);
    /**
     * paramSet9 and paramSet10 match in every argument but the last (9 versus 10). That argument
     * is the only thing telling apart what lands in descriptor 11's apply and applyB slots.
     */
    private static ParamSet paramSet9 = new ParamSet((short) 155, (short) 256,
            (short) 7, (short) 54, (short) 1650, 3415, "PS", (short) 9);
    private static ParamSet paramSet10 = new ParamSet((short) 155, (short) 256,
            (short) 7, (short) 54, (short) 1650, 3415, "PS", (short) 10);
    /**
     * paramSet11 and paramSet11B are identical, last argument included. They fill descriptor 11's
     * applyC and applyD, so that descriptor gets all four of its slots from this table.
     */
    private static ParamSet paramSet11 = new ParamSet((short) 140, (short) 256,
            (short) 7, (short) 24, (short) 1240, 2550, "PS", (short) 11);
    private static ParamSet paramSet11B = new ParamSet((short) 140, (short) 256,
            (short) 7, (short) 24, (short) 1240, 2550, "PS", (short) 11);
    /**
     * paramSet12 and paramSet12B are identical and go to descriptor 12's apply and applyB as two
     * separate objects.
     */
    private static ParamSet paramSet12 = new ParamSet((short) 96, (short) 128,
            (short) 6, (short) 64, (short) 361, 674, "PS", (short) 12);
    private static ParamSet paramSet12B = new ParamSet((short) 96, (short) 128,
            (short) 6, (short) 64, (short) 361, 674, "PS", (short) 12);
    /**
     * paramSet13 and paramSet15 differ only in the last argument (13 versus 15). paramSet14 also
     * changes the sixth argument from 663 to 664. All three go to descriptor 13, in apply, applyB
     * and applyC.
     */
    private static ParamSet paramSet13 = new ParamSet((short) 94, (short) 128,
            (short) 6, (short) 60, (short) 428, 663, "PS", (short) 13);
    private static ParamSet paramSet14 = new ParamSet((short) 94, (short) 128,
            (short) 6, (short) 60, (short) 428, 664, "PS", (short) 14);
    private static ParamSet paramSet15 = new ParamSet((short) 94, (short) 128,
            (short) 6, (short) 60, (short) 428, 663, "PS", (short) 15);

    /* Hands each parameter set to its descriptor; a descriptor takes up to four sets. */
    public static void applyStyles(FontDescriptor[] descriptors) {
        // Indexes run from 0 through 437 with no length or null check. The array therefore needs
        // at least 438 entries, and each of them must be non-null. A shorter array throws
        // ArrayIndexOutOfBoundsException, and a null entry throws NullPointerException at its
        // first call. Calls that ran before the throw stay applied, and entries past 437 are never
        // touched.
        descriptors[0].apply(CidTable.paramSet0);
        descriptors[1].apply(CidTable.paramSet1);
        descriptors[2].apply(CidTable.paramSet2);
        // paramSet2 and paramSet2B hold equal values but are two objects, so descriptor 2's apply
        // and applyB slots never share one instance. Folding them into one field would make both
        // slots hold the same reference.
        descriptors[2].applyB(CidTable.paramSet2B);
        descriptors[3].apply(CidTable.paramSet3);
        descriptors[4].apply(CidTable.paramSet4);
        descriptors[4].applyB(CidTable.paramSet4B);
        // Descriptor 5 gets the same values as descriptor 4, but through its own copies,
        // paramSet4C and paramSet4D.
        descriptors[5].apply(CidTable.paramSet4C);
        descriptors[5].applyB(CidTable.paramSet4D);
        descriptors[6].apply(CidTable.paramSet4E);
        descriptors[7].apply(CidTable.paramSet5);
        descriptors[8].apply(CidTable.paramSet6);
        descriptors[9].apply(CidTable.paramSet7);
        descriptors[10].apply(CidTable.paramSet8);
        descriptors[11].apply(CidTable.paramSet9);
        descriptors[11].applyB(CidTable.paramSet10);
        // With this and the next call, descriptor 11 has all four slots filled from the paramSet9
        // to paramSet11B group.
        descriptors[11].applyC(CidTable.paramSet11);
        descriptors[11].applyD(CidTable.paramSet11B);
        descriptors[12].apply(CidTable.paramSet12);
        descriptors[12].applyB(CidTable.paramSet12B);
        descriptors[13].apply(CidTable.paramSet13);
        descriptors[13].applyB(CidTable.paramSet14);
        descriptors[13].applyC(CidTable.paramSet15);
        descriptors[13].applyD(CidTable.paramSet13B);
        descriptors[14].apply(CidTable.paramSet0B);
        descriptors[15].apply(CidTable.paramSet16);
        descriptors[16].apply(CidTable.paramSet17);
        descriptors[16].applyB(CidTable.paramSet18);
        descriptors[16].applyC(CidTable.paramSet18B);
        descriptors[16].applyD(CidTable.paramSet18C);
        descriptors[17].apply(CidTable.paramSet19);
        descriptors[18].apply(CidTable.paramSet20);
        // Descriptor 18 gets apply and applyC but no applyB, so the slots are not filled strictly
        // in order. Descriptors 43 and 88 follow the same pattern, as do several later ones such
        // as 101 and 157.
        descriptors[18].applyC(CidTable.paramSet20B);
        descriptors[19].apply(CidTable.paramSet21);
        descriptors[20].apply(CidTable.paramSet22);
        descriptors[21].apply(CidTable.paramSet23);
        descriptors[21].applyB(CidTable.paramSet23B);
        descriptors[21].applyC(CidTable.paramSet23C);
        descriptors[22].apply(CidTable.paramSet24);
        descriptors[22].applyB(CidTable.paramSet24B);
        descriptors[23].apply(CidTable.paramSet25);
        descriptors[24].apply(CidTable.paramSet26);
        descriptors[25].apply(CidTable.paramSet27);
        descriptors[26].apply(CidTable.paramSet28);
        descriptors[27].apply(CidTable.paramSet29);
        descriptors[28].apply(CidTable.paramSet30);
        descriptors[28].applyB(CidTable.paramSet31);
        descriptors[28].applyC(CidTable.paramSet30B);
        descriptors[28].applyD(CidTable.paramSet31B);
        descriptors[29].apply(CidTable.paramSet32);
        descriptors[29].applyB(CidTable.paramSet32B);
        descriptors[29].applyC(CidTable.paramSet32C);
        descriptors[29].applyD(CidTable.paramSet33);
        descriptors[30].apply(CidTable.paramSet30C);
        descriptors[30].applyB(CidTable.paramSet30D);
        descriptors[31].apply(CidTable.paramSet34);
        descriptors[32].apply(CidTable.paramSet35);
        descriptors[32].applyB(CidTable.paramSet36);
        descriptors[32].applyC(CidTable.paramSet36B);
        descriptors[32].applyD(CidTable.paramSet36C);
        descriptors[33].apply(CidTable.paramSet37);
        descriptors[33].applyB(CidTable.paramSet37B);
        descriptors[33].applyC(CidTable.paramSet38);
        descriptors[33].applyD(CidTable.paramSet38B);
        descriptors[34].apply(CidTable.paramSet38C);
        descriptors[34].applyB(CidTable.paramSet39);
        descriptors[34].applyC(CidTable.paramSet40);
        descriptors[34].applyD(CidTable.paramSet40B);
        descriptors[35].apply(CidTable.paramSet41);
        descriptors[36].apply(CidTable.paramSet42);
        descriptors[36].applyB(CidTable.paramSet42B);
        descriptors[36].applyC(CidTable.paramSet42C);
        descriptors[36].applyD(CidTable.paramSet42D);
        descriptors[37].apply(CidTable.paramSet43);
        descriptors[37].applyB(CidTable.paramSet44);
        descriptors[37].applyC(CidTable.paramSet45);
        descriptors[37].applyD(CidTable.paramSet43B);
        descriptors[38].apply(CidTable.paramSet46);
        descriptors[39].apply(CidTable.paramSet47);
        descriptors[40].apply(CidTable.paramSet48);
        descriptors[41].apply(CidTable.paramSet49);
        descriptors[42].apply(CidTable.paramSet50);
        descriptors[43].apply(CidTable.paramSet51);
        descriptors[43].applyC(CidTable.paramSet51B);
        descriptors[44].apply(CidTable.paramSet52);
        descriptors[44].applyB(CidTable.paramSet52B);
        descriptors[44].applyC(CidTable.paramSet53);
        descriptors[44].applyD(CidTable.paramSet53B);
        descriptors[45].apply(CidTable.paramSet54);
        descriptors[45].applyB(CidTable.paramSet55);
        descriptors[45].applyC(CidTable.paramSet56);
        descriptors[46].apply(CidTable.paramSet57);
        descriptors[46].applyB(CidTable.paramSet58);
        descriptors[46].applyC(CidTable.paramSet59);
        descriptors[46].applyD(CidTable.paramSet39B);
        descriptors[47].apply(CidTable.paramSet60);
        descriptors[47].applyB(CidTable.paramSet61);
        descriptors[47].applyC(CidTable.paramSet62);
        descriptors[47].applyD(CidTable.paramSet62B);
        descriptors[48].apply(CidTable.paramSet63);
        descriptors[49].apply(CidTable.paramSet64);
        descriptors[50].apply(CidTable.psCode65);
        descriptors[50].applyB(CidTable.psCode65b);
        descriptors[50].applyC(CidTable.psCode66);
        descriptors[50].applyD(CidTable.psCode66b);
        descriptors[51].apply(CidTable.psCode67);
        descriptors[52].apply(CidTable.psCode23);
        descriptors[53].apply(CidTable.psCode68);
        descriptors[54].apply(CidTable.psCode69);
        descriptors[54].applyB(CidTable.psCode70);
        descriptors[54].applyC(CidTable.psCode70b);
        descriptors[54].applyD(CidTable.psCode70c);
        descriptors[55].apply(CidTable.psCode71);
        descriptors[55].applyB(CidTable.psCode72);
        descriptors[55].applyC(CidTable.psCode72b);
        descriptors[55].applyD(CidTable.psCode72c);
        descriptors[56].apply(CidTable.psCode73);
        descriptors[57].apply(CidTable.psCode74);
        descriptors[57].applyB(CidTable.psCode74b);
        descriptors[58].apply(CidTable.psCode75);
        descriptors[59].apply(CidTable.psCode76);
        descriptors[60].apply(CidTable.psCode77);
        descriptors[61].apply(CidTable.psCode78);
        descriptors[62].apply(CidTable.psCode79);
        descriptors[62].applyB(CidTable.psCode79b);
        descriptors[62].applyC(CidTable.psCode79c);
        descriptors[63].apply(CidTable.psCode51);
        descriptors[64].apply(CidTable.psCode80);
        descriptors[64].applyB(CidTable.psCode80b);
        descriptors[65].apply(CidTable.psCode81);
        descriptors[65].applyB(CidTable.psCode81b);
        descriptors[65].applyC(CidTable.psCode82);
        descriptors[65].applyD(CidTable.psCode82b);
        descriptors[66].apply(CidTable.psCode83);
        descriptors[66].applyB(CidTable.psCode83b);
        descriptors[66].applyC(CidTable.psCode84);
        descriptors[66].applyD(CidTable.psCode84b);
        descriptors[67].apply(CidTable.psCode85);
        descriptors[68].apply(CidTable.psCode86);
        descriptors[69].apply(CidTable.psCode87);
        // psCode87 and psCode87b each go to a descriptor of their own, 69 and 70, rather than to
        // two slots of one descriptor. The psCode121 group is spread the same way over descriptors
        // 91 to 94.
        descriptors[70].apply(CidTable.psCode87b);
        descriptors[71].apply(CidTable.psCode88);
        descriptors[71].applyB(CidTable.psCode88b);
        descriptors[71].applyC(CidTable.psCode88c);
        descriptors[71].applyD(CidTable.psCode88d);
        descriptors[72].apply(CidTable.psCode89);
        descriptors[72].applyB(CidTable.psCode90);
        descriptors[72].applyC(CidTable.psCode91);
        descriptors[72].applyD(CidTable.psCode92);
        descriptors[73].apply(CidTable.psCode93);
        descriptors[74].apply(CidTable.psCode94);
        descriptors[74].applyB(CidTable.psCode95);
        descriptors[74].applyC(CidTable.psCode96);
        descriptors[74].applyD(CidTable.psCode97);
        // Descriptor 75 takes the b copies of the four sets given to descriptor 74, slot for slot
        // in the same order.
        descriptors[75].apply(CidTable.psCode94b);
        descriptors[75].applyB(CidTable.psCode95b);
        descriptors[75].applyC(CidTable.psCode96b);
        descriptors[75].applyD(CidTable.psCode97b);
        descriptors[76].apply(CidTable.psCode98);
        descriptors[76].applyB(CidTable.psCode99);
        descriptors[76].applyC(CidTable.psCode100);
        descriptors[76].applyD(CidTable.psCode101);
        descriptors[77].apply(CidTable.psCode102);
        descriptors[77].applyB(CidTable.psCode103);
        descriptors[77].applyC(CidTable.psCode104);
        descriptors[77].applyD(CidTable.psCode105);
        // Descriptor 78 mirrors descriptor 77 the same way, taking psCode102b through psCode105b
        // in apply, applyB, applyC and applyD.
        descriptors[78].apply(CidTable.psCode102b);
        descriptors[78].applyB(CidTable.psCode103b);
        descriptors[78].applyC(CidTable.psCode104b);
        descriptors[78].applyD(CidTable.psCode105b);
        descriptors[79].apply(CidTable.psCode106);
        descriptors[80].apply(CidTable.psCode107);
        descriptors[81].apply(CidTable.psCode108);
        descriptors[81].applyB(CidTable.psCode109);
        descriptors[81].applyC(CidTable.psCode110);
        descriptors[82].apply(CidTable.psCode111);
        descriptors[83].apply(CidTable.psCode112);
        descriptors[83].applyB(CidTable.psCode112b);
        descriptors[84].apply(CidTable.psCode113);
        descriptors[85].apply(CidTable.psCode114);
        descriptors[85].applyB(CidTable.psCode114b);
        descriptors[85].applyC(CidTable.psCode114c);
        descriptors[85].applyD(CidTable.psCode114d);
        descriptors[86].apply(CidTable.psCode115);
        descriptors[86].applyB(CidTable.psCode116);
        descriptors[86].applyC(CidTable.psCode117);
        descriptors[86].applyD(CidTable.psCode117b);
        descriptors[87].apply(CidTable.psCode118);
        descriptors[88].apply(CidTable.psCode119);
        descriptors[88].applyC(CidTable.psCode119b);
        descriptors[89].apply(CidTable.psCode120);
        descriptors[90].apply(CidTable.psCode1);
        descriptors[91].apply(CidTable.psCode121);
        descriptors[92].apply(CidTable.psCode121b);
        descriptors[93].apply(CidTable.psCode121c);
        descriptors[94].apply(CidTable.psCode121d);
        descriptors[95].apply(CidTable.psCode22);
        descriptors[96].apply(CidTable.psCode122);
        descriptors[97].apply(CidTable.psCode123);
        descriptors[98].apply(CidTable.psCode124);
        descriptors[99].apply(CidTable.psCode125);
        descriptors[100].apply(CidTable.metricEntry1);
        descriptors[101].apply(CidTable.metricEntry2);
        descriptors[101].applyC(CidTable.metricEntry3);
        descriptors[102].apply(CidTable.metricEntry4);
        descriptors[102].applyC(CidTable.metricEntry5);
        descriptors[103].apply(CidTable.metricEntry6);
        descriptors[104].apply(CidTable.metricEntry7);
        descriptors[104].applyC(CidTable.metricEntry8);
        descriptors[105].apply(CidTable.metricEntry9);
        descriptors[105].applyC(CidTable.metricEntry10);
        descriptors[106].apply(CidTable.metricEntry11);
        descriptors[107].apply(CidTable.metricEntry12);
        descriptors[107].applyB(CidTable.metricEntry13);
        descriptors[107].applyC(CidTable.metricEntry14);
        descriptors[107].applyD(CidTable.metricEntry15);
        descriptors[108].apply(CidTable.metricEntry16);
        descriptors[108].applyB(CidTable.metricEntry17);
        descriptors[108].applyC(CidTable.metricEntry18);
        descriptors[108].applyD(CidTable.metricEntry19);
        descriptors[109].apply(CidTable.metricEntry20);
        descriptors[110].apply(CidTable.metricEntry21);
        descriptors[111].apply(CidTable.metricEntry22);
        // Descriptor 111 takes apply and applyD only, leaving both B and C unset by this method.
        descriptors[111].applyD(CidTable.metricEntry23);
        descriptors[112].apply(CidTable.metricEntry24);
        descriptors[112].applyB(CidTable.metricEntry25);
        descriptors[113].apply(CidTable.metricEntry26);
        descriptors[114].apply(CidTable.metricEntry27);
        descriptors[114].applyB(CidTable.metricEntry28);
        descriptors[114].applyC(CidTable.metricEntry29);
        descriptors[115].apply(CidTable.metricEntry30);
        descriptors[116].apply(CidTable.metricEntry31);
        descriptors[116].applyC(CidTable.metricEntry32);
        descriptors[117].apply(CidTable.metricEntry33);
        descriptors[117].applyB(CidTable.metricEntry34);
        descriptors[117].applyC(CidTable.metricEntry35);
        descriptors[117].applyD(CidTable.metricEntry36);
        descriptors[118].apply(CidTable.metricEntry37);
        descriptors[119].apply(CidTable.metricEntry38);
        descriptors[119].applyB(CidTable.metricEntry39);
        descriptors[119].applyC(CidTable.metricEntry40);
        descriptors[119].applyD(CidTable.metricEntry41);
        descriptors[120].apply(CidTable.metricEntry42);
        descriptors[121].apply(CidTable.metricEntry43);
        descriptors[122].apply(CidTable.metricEntry44);
        descriptors[123].apply(CidTable.metricEntry45);
        descriptors[124].apply(CidTable.metricEntry46);
        descriptors[125].apply(CidTable.metricEntry47);
        descriptors[125].applyB(CidTable.metricEntry48);
        descriptors[125].applyC(CidTable.metricEntry49);
        descriptors[126].apply(CidTable.metricEntry50);
        descriptors[127].apply(CidTable.metricEntry51);
        descriptors[128].apply(CidTable.metricEntry52);
        descriptors[129].apply(CidTable.metricEntry53);
        descriptors[130].apply(CidTable.metricEntry54);
        descriptors[131].apply(CidTable.metricEntry55);
        descriptors[131].applyB(CidTable.metricEntry56);
        descriptors[131].applyC(CidTable.metricEntry57);
        descriptors[131].applyD(CidTable.metricEntry58);
        descriptors[132].apply(CidTable.metricEntry59);
        descriptors[132].applyB(CidTable.metricEntry60);
        descriptors[132].applyC(CidTable.metricEntry61);
        descriptors[132].applyD(CidTable.metricEntry62);
        descriptors[133].apply(CidTable.metricEntry63);
        descriptors[134].apply(CidTable.metricEntry64);
        descriptors[135].apply(CidTable.metricEntry65);
        descriptors[135].applyC(CidTable.metricEntry66);
        descriptors[136].apply(CidTable.metricEntry67);
        descriptors[137].apply(CidTable.metricEntry68);
        descriptors[137].applyC(CidTable.metricEntry69);
        descriptors[138].apply(CidTable.metricEntry70);
        descriptors[139].apply(CidTable.metricEntry71);
        descriptors[139].applyC(CidTable.metricEntry72);
        descriptors[140].apply(CidTable.metricEntry73);
        descriptors[140].applyB(CidTable.metricEntry74);
        descriptors[140].applyC(CidTable.metricEntry75);
        descriptors[140].applyD(CidTable.metricEntry76);
        descriptors[141].apply(CidTable.metricEntry77);
        descriptors[141].applyC(CidTable.metricEntry78);
        descriptors[142].apply(CidTable.metricEntry79);
        descriptors[142].applyB(CidTable.metricEntry80);
        descriptors[142].applyC(CidTable.metricEntry81);
        descriptors[142].applyD(CidTable.metricEntry82);
        descriptors[143].apply(CidTable.metricEntry83);
        descriptors[143].applyC(CidTable.metricEntry84);
        descriptors[144].apply(CidTable.metricEntry85);
        descriptors[145].apply(CidTable.metricEntry86);
        descriptors[146].apply(CidTable.metricEntry87);
        descriptors[147].apply(CidTable.metricEntry88);
        descriptors[148].apply(CidTable.metricEntry89);
        descriptors[149].apply(CidTable.metricEntry90);
        descriptors[150].apply(CidTable.metricEntry91);
        descriptors[151].apply(CidTable.metricEntry92);
        descriptors[151].applyB(CidTable.metricEntry93);
        descriptors[151].applyC(CidTable.metricEntry94);
        descriptors[151].applyD(CidTable.metricEntry95);
        descriptors[152].apply(CidTable.metricEntry96);
        descriptors[152].applyB(CidTable.metricEntry97);
        descriptors[152].applyC(CidTable.metricEntry98);
        descriptors[152].applyD(CidTable.metricEntry99);
        descriptors[153].apply(CidTable.metricEntry100);
        descriptors[153].applyB(CidTable.metricEntry101);
        descriptors[153].applyC(CidTable.tableEntry1);
        descriptors[153].applyD(CidTable.tableEntry2);
        descriptors[154].apply(CidTable.tableEntry3);
        descriptors[154].applyB(CidTable.tableEntry4);
        descriptors[154].applyC(CidTable.tableEntry5);
        descriptors[154].applyD(CidTable.tableEntry6);
        descriptors[155].apply(CidTable.tableEntry7);
        descriptors[156].apply(CidTable.tableEntry8);
        descriptors[156].applyB(CidTable.tableEntry9);
        descriptors[156].applyC(CidTable.tableEntry10);
        descriptors[156].applyD(CidTable.tableEntry11);
        descriptors[157].apply(CidTable.tableEntry12);
        descriptors[157].applyC(CidTable.tableEntry13);
        descriptors[158].apply(CidTable.tableEntry14);
        descriptors[159].apply(CidTable.tableEntry15);
        descriptors[159].applyB(CidTable.tableEntry16);
        descriptors[159].applyC(CidTable.tableEntry17);
        descriptors[159].applyD(CidTable.tableEntry18);
        descriptors[160].apply(CidTable.tableEntry19);
        descriptors[160].applyB(CidTable.tableEntry20);
        descriptors[161].apply(CidTable.tableEntry21);
        descriptors[162].apply(CidTable.tableEntry22);
        descriptors[162].applyB(CidTable.tableEntry23);
        descriptors[162].applyC(CidTable.tableEntry24);
        descriptors[162].applyD(CidTable.tableEntry25);
        descriptors[163].apply(CidTable.tableEntry26);
        descriptors[163].applyB(CidTable.tableEntry27);
        descriptors[163].applyC(CidTable.tableEntry28);
        descriptors[163].applyD(CidTable.tableEntry29);
        descriptors[164].apply(CidTable.tableEntry30);
        descriptors[165].apply(CidTable.tableEntry31);
        descriptors[165].applyB(CidTable.tableEntry32);
        descriptors[165].applyC(CidTable.tableEntry33);
        descriptors[165].applyD(CidTable.tableEntry34);
        descriptors[166].apply(CidTable.tableEntry35);
        descriptors[166].applyB(CidTable.tableEntry36);
        descriptors[166].applyC(CidTable.tableEntry37);
        descriptors[166].applyD(CidTable.tableEntry38);
        descriptors[167].apply(CidTable.tableEntry39);
        descriptors[167].applyB(CidTable.tableEntry40);
        descriptors[167].applyC(CidTable.tableEntry41);
        descriptors[167].applyD(CidTable.tableEntry42);
        descriptors[168].apply(CidTable.tableEntry43);
        descriptors[169].apply(CidTable.tableEntry44);
        descriptors[169].applyB(CidTable.tableEntry45);
        descriptors[169].applyC(CidTable.tableEntry46);
        descriptors[170].apply(CidTable.tableEntry47);
        descriptors[171].apply(CidTable.tableEntry48);
        descriptors[172].apply(CidTable.tableEntry49);
        descriptors[173].apply(CidTable.tableEntry50);
        descriptors[174].apply(CidTable.tableEntry51);
        descriptors[175].apply(CidTable.tableEntry52);
        descriptors[176].apply(CidTable.tableEntry53);
        descriptors[176].applyB(CidTable.tableEntry54);
        descriptors[176].applyC(CidTable.tableEntry55);
        descriptors[176].applyD(CidTable.tableEntry56);
        descriptors[177].apply(CidTable.tableEntry57);
        descriptors[178].apply(CidTable.tableEntry58);
        descriptors[179].apply(CidTable.tableEntry59);
        descriptors[179].applyB(CidTable.tableEntry60);
        descriptors[179].applyC(CidTable.tableEntry61);
        descriptors[179].applyD(CidTable.tableEntry62);
        descriptors[180].apply(CidTable.tableEntry63);
        descriptors[180].applyB(CidTable.tableEntry64);
        descriptors[180].applyC(CidTable.tableEntry65);
        descriptors[180].applyD(CidTable.tableEntry66);
        descriptors[181].apply(CidTable.tableEntry67);
        descriptors[181].applyB(CidTable.tableEntry68);
        descriptors[181].applyC(CidTable.tableEntry69);
        descriptors[181].applyD(CidTable.tableEntry70);
        descriptors[182].apply(CidTable.tableEntry71);
        descriptors[182].applyB(CidTable.tableEntry72);
        descriptors[182].applyC(CidTable.tableEntry73);
        descriptors[182].applyD(CidTable.tableEntry74);
        descriptors[183].apply(CidTable.tableEntry75);
        descriptors[184].apply(CidTable.tableEntry76);
        descriptors[185].apply(CidTable.tableEntry77);
        descriptors[186].apply(CidTable.tableEntry78);
        descriptors[187].apply(CidTable.tableEntry79);
        descriptors[188].apply(CidTable.tableEntry80);
        descriptors[189].apply(CidTable.tableEntry81);
        descriptors[190].apply(CidTable.tableEntry82);
        descriptors[190].applyB(CidTable.tableEntry83);
        descriptors[190].applyC(CidTable.tableEntry84);
        descriptors[191].apply(CidTable.tableEntry85);
        descriptors[192].apply(CidTable.tableEntry86);
        descriptors[193].apply(CidTable.tableEntry87);
        descriptors[194].apply(CidTable.tableEntry88);
        descriptors[195].apply(CidTable.tableEntry89);
        descriptors[196].apply(CidTable.tableEntry90);
        descriptors[197].apply(CidTable.tableEntry91);
        descriptors[198].apply(CidTable.tableEntry92);
        descriptors[198].applyB(CidTable.tableEntry93);
        descriptors[198].applyC(CidTable.tableEntry94);
        descriptors[198].applyD(CidTable.tableEntry95);
        descriptors[199].apply(CidTable.tableEntry96);
        descriptors[200].apply(CidTable.tableEntry97);
        descriptors[201].apply(CidTable.tableEntry98);
        descriptors[201].applyB(CidTable.tableEntry99);
        descriptors[201].applyC(CidTable.tableEntry100);
        descriptors[201].applyD(CidTable.tableEntry101);
        descriptors[202].apply(CidTable.entry250);
        descriptors[203].apply(CidTable.entry251);
        descriptors[204].apply(CidTable.entry252);
        descriptors[205].apply(CidTable.entry253);
        descriptors[205].applyB(CidTable.entry254);
        descriptors[205].applyC(CidTable.entry35a);
        descriptors[205].applyD(CidTable.entry35b);
        descriptors[206].apply(CidTable.entry255a);
        descriptors[206].applyB(CidTable.entry256);
        descriptors[207].apply(CidTable.entry255b);
        descriptors[208].apply(CidTable.entry257);
        descriptors[209].apply(CidTable.entry258);
        descriptors[210].apply(CidTable.entry259);
        descriptors[211].apply(CidTable.entry260);
        descriptors[212].apply(CidTable.entry261);
        descriptors[213].apply(CidTable.entry262);
        descriptors[214].apply(CidTable.entry106a);
        descriptors[214].applyB(CidTable.entry106b);
        descriptors[214].applyC(CidTable.entry106c);
        descriptors[214].applyD(CidTable.entry106d);
        descriptors[215].apply(CidTable.entry263);
        descriptors[216].apply(CidTable.entry264a);
        descriptors[216].applyB(CidTable.entry264b);
        descriptors[216].applyC(CidTable.entry264c);
        descriptors[216].applyD(CidTable.entry264d);
        descriptors[217].apply(CidTable.entry265a);
        descriptors[217].applyB(CidTable.entry265b);
        descriptors[217].applyC(CidTable.entry265c);
        descriptors[217].applyD(CidTable.entry265d);
        descriptors[218].apply(CidTable.entry266);
        descriptors[218].applyB(CidTable.entry267a);
        descriptors[218].applyC(CidTable.entry267b);
        descriptors[218].applyD(CidTable.entry268);
        descriptors[219].apply(CidTable.entry269);
        descriptors[219].applyB(CidTable.entry39);
        descriptors[220].apply(CidTable.entry0);
        descriptors[221].apply(CidTable.entry35c);
        descriptors[222].apply(CidTable.entry270);
        descriptors[222].applyB(CidTable.entry271);
        descriptors[223].apply(CidTable.entry272);
        descriptors[223].applyB(CidTable.entry273);
        descriptors[224].apply(CidTable.entry274a);
        descriptors[224].applyB(CidTable.entry274b);
        descriptors[224].applyC(CidTable.entry275);
        descriptors[224].applyD(CidTable.entry276);
        descriptors[225].apply(CidTable.entry277);
        descriptors[226].apply(CidTable.entry278);
        descriptors[227].apply(CidTable.entry279);
        descriptors[228].apply(CidTable.entry180);
        descriptors[229].apply(CidTable.entry280);
        descriptors[230].apply(CidTable.entry281);
        descriptors[231].apply(CidTable.entry282a);
        descriptors[232].apply(CidTable.entry283);
        descriptors[233].apply(CidTable.entry282b);
        descriptors[234].apply(CidTable.entry284);
        descriptors[235].apply(CidTable.entry285);
        descriptors[236].apply(CidTable.entry286a);
        descriptors[236].applyB(CidTable.entry286b);
        descriptors[237].apply(CidTable.entry287a);
        descriptors[238].apply(CidTable.entry288a);
        descriptors[238].applyB(CidTable.entry288b);
        descriptors[238].applyC(CidTable.entry289a);
        descriptors[238].applyD(CidTable.entry289b);
        descriptors[239].apply(CidTable.entry290a);
        descriptors[239].applyB(CidTable.entry290b);
        descriptors[239].applyC(CidTable.entry291a);
        descriptors[239].applyD(CidTable.entry291b);
        descriptors[240].apply(CidTable.entry292a);
        descriptors[240].applyB(CidTable.entry293);
        descriptors[240].applyC(CidTable.entry294);
        descriptors[240].applyD(CidTable.entry292b);
        descriptors[241].apply(CidTable.entry292c);
        descriptors[241].applyB(CidTable.entry292d);
        descriptors[242].apply(CidTable.entry295);
        descriptors[243].apply(CidTable.entry296a);
        descriptors[243].applyB(CidTable.entry296b);
        descriptors[243].applyC(CidTable.entry297);
        descriptors[243].applyD(CidTable.entry298a);
        descriptors[244].apply(CidTable.entry299);
        descriptors[245].apply(CidTable.entry296c);
        descriptors[245].applyB(CidTable.entry300);
        descriptors[245].applyC(CidTable.entry298b);
        descriptors[245].applyD(CidTable.entry298c);
        descriptors[246].apply(CidTable.entry301a);
        descriptors[247].apply(CidTable.entry73a);
        descriptors[248].apply(CidTable.entry301b);
        descriptors[249].apply(CidTable.entry73b);
        descriptors[250].apply(CidTable.entry302a);
        descriptors[250].applyB(CidTable.entry302b);
        descriptors[250].applyC(CidTable.entry302c);
        descriptors[250].applyD(CidTable.entry302d);
        descriptors[251].apply(CidTable.entry303);
        descriptors[251].applyB(CidTable.entry304a);
        descriptors[251].applyC(CidTable.entry304b);
        descriptors[251].applyD(CidTable.entry304c);
        descriptors[252].apply(CidTable.entry21);
        descriptors[253].apply(CidTable.entry182);
        descriptors[254].apply(CidTable.entry287b);
        descriptors[255].apply(CidTable.entry305a);
        descriptors[255].applyB(CidTable.entry305b);
        descriptors[256].apply(CidTable.entry306);
        descriptors[257].apply(CidTable.psMetrics1);
        descriptors[258].apply(CidTable.psMetrics2);
        descriptors[259].apply(CidTable.psMetrics3);
        descriptors[260].apply(CidTable.psMetrics4);
        descriptors[261].apply(CidTable.psMetrics5);
        descriptors[262].apply(CidTable.cidMetrics1);
        descriptors[263].apply(CidTable.cidMetrics2);
        descriptors[264].apply(CidTable.cidMetrics3);
        descriptors[265].apply(CidTable.cidMetrics4);
        descriptors[266].apply(CidTable.cidMetrics5);
        descriptors[267].apply(CidTable.cidMetrics6);
        descriptors[268].apply(CidTable.cidMetrics7);
        descriptors[269].apply(CidTable.cidMetrics8);
        descriptors[270].apply(CidTable.cidMetrics9);
        descriptors[271].apply(CidTable.cidMetrics10);
        descriptors[272].apply(CidTable.cidMetrics11);
        descriptors[273].apply(CidTable.cidMetrics12);
        descriptors[274].apply(CidTable.cidMetrics13);
        descriptors[275].apply(CidTable.cidMetrics14);
        descriptors[276].apply(CidTable.cidMetrics15);
        descriptors[277].apply(CidTable.cidMetrics16);
        descriptors[278].apply(CidTable.cidMetrics17);
        descriptors[279].apply(CidTable.cidMetrics18);
        descriptors[280].apply(CidTable.cidMetrics19);
        descriptors[281].apply(CidTable.cidMetrics20);
        descriptors[282].apply(CidTable.cidMetrics21);
        descriptors[283].apply(CidTable.cidMetrics22);
        descriptors[284].apply(CidTable.cidMetrics23);
        descriptors[285].apply(CidTable.cidMetrics24);
        descriptors[286].apply(CidTable.cidMetrics25);
        descriptors[287].apply(CidTable.cidMetrics26);
        descriptors[288].apply(CidTable.cidMetrics27);
        descriptors[289].apply(CidTable.cidMetrics28);
        descriptors[290].apply(CidTable.cidMetrics29);
        descriptors[291].apply(CidTable.cidMetrics30);
        descriptors[292].apply(CidTable.cidMetrics31);
        descriptors[293].apply(CidTable.cidMetrics32);
        descriptors[294].apply(CidTable.cidMetrics33);
        descriptors[295].apply(CidTable.cidMetrics34);
        descriptors[296].apply(CidTable.cidMetrics35);
        descriptors[297].apply(CidTable.cidMetrics36);
        descriptors[298].apply(CidTable.cidMetrics37);
        descriptors[299].apply(CidTable.cidMetrics38);
        descriptors[300].apply(CidTable.cidMetrics39);
        descriptors[301].apply(CidTable.cidMetrics40);
        descriptors[302].apply(CidTable.cidMetrics41);
        descriptors[303].apply(CidTable.cidMetrics42);
        descriptors[304].apply(CidTable.cidMetrics43);
        descriptors[305].apply(CidTable.cidMetrics44);
        descriptors[306].apply(CidTable.cidMetrics45);
        descriptors[307].apply(CidTable.cidMetrics46);
        descriptors[308].apply(CidTable.cidMetrics47);
        descriptors[309].apply(CidTable.cidMetrics48);
        descriptors[310].apply(CidTable.cidMetrics49);
        descriptors[311].apply(CidTable.cidMetrics50);
        descriptors[312].apply(CidTable.cidMetrics51);
        descriptors[313].apply(CidTable.cidMetrics52);
        descriptors[314].apply(CidTable.cidMetrics53);
        descriptors[315].apply(CidTable.cidMetrics54);
        descriptors[316].apply(CidTable.cidMetrics55);
        descriptors[317].apply(CidTable.cidMetrics56);
        descriptors[318].apply(CidTable.cidMetrics57);
        descriptors[319].apply(CidTable.cidMetrics58);
        descriptors[320].apply(CidTable.cidMetrics59);
        descriptors[321].apply(CidTable.cidMetrics60);
        descriptors[322].apply(CidTable.cidMetrics61);
        descriptors[323].apply(CidTable.cidMetrics62);
        descriptors[324].apply(CidTable.cidMetrics63);
        descriptors[325].apply(CidTable.cidMetrics64);
        descriptors[326].apply(CidTable.cidMetrics65);
        descriptors[327].apply(CidTable.cidMetrics66);
        descriptors[328].apply(CidTable.cidMetrics67);
        descriptors[329].apply(CidTable.cidMetrics68);
        descriptors[330].apply(CidTable.cidMetrics69);
        descriptors[331].apply(CidTable.cidMetrics70);
        descriptors[332].apply(CidTable.cidMetrics71);
        descriptors[333].apply(CidTable.cidMetrics72);
        descriptors[334].apply(CidTable.cidMetrics73);
        descriptors[335].apply(CidTable.cidMetrics74);
        descriptors[336].apply(CidTable.cidMetrics75);
        descriptors[337].apply(CidTable.cidMetrics76);
        descriptors[338].apply(CidTable.cidMetrics77);
        descriptors[339].apply(CidTable.cidMetrics78);
        descriptors[339].applyB(CidTable.cidMetrics79);
        descriptors[339].applyC(CidTable.cidMetrics80);
        descriptors[339].applyD(CidTable.cidMetrics81);
        descriptors[340].apply(CidTable.cidMetrics82);
        descriptors[340].applyB(CidTable.cidMetrics83);
        descriptors[340].applyC(CidTable.cidMetrics84);
        descriptors[340].applyD(CidTable.cidMetrics85);
        descriptors[341].apply(CidTable.cidMetrics86);
        descriptors[342].apply(CidTable.cidMetrics87);
        descriptors[343].apply(CidTable.cidMetrics88);
        descriptors[344].apply(CidTable.cidMetrics89);
        descriptors[345].apply(CidTable.cidMetrics90);
        descriptors[346].apply(CidTable.cidMetrics91);
        descriptors[347].apply(CidTable.cidDescriptor01);
        descriptors[348].apply(CidTable.cidDescriptor02);
        descriptors[349].apply(CidTable.cidDescriptor03);
        descriptors[350].apply(CidTable.cidDescriptor04);
        descriptors[351].apply(CidTable.cidDescriptor05);
        descriptors[352].apply(CidTable.cidDescriptor06);
        descriptors[353].apply(CidTable.cidDescriptor07);
        descriptors[354].apply(CidTable.cidDescriptor08);
        descriptors[355].apply(CidTable.cidDescriptor09);
        descriptors[356].apply(CidTable.cidDescriptor10);
        descriptors[357].apply(CidTable.cidDescriptor11);
        descriptors[358].apply(CidTable.cidDescriptor12);
        descriptors[359].apply(CidTable.cidDescriptor13);
        descriptors[360].apply(CidTable.cidDescriptor14);
        descriptors[361].apply(CidTable.cidDescriptor15);
        descriptors[362].apply(CidTable.cidDescriptor16);
        descriptors[363].apply(CidTable.cidDescriptor17);
        descriptors[364].apply(CidTable.cidDescriptor18);
        descriptors[365].apply(CidTable.cidDescriptor19);
        descriptors[366].apply(CidTable.cidDescriptor20);
        descriptors[367].apply(CidTable.cidDescriptor21);
        descriptors[368].apply(CidTable.cidDescriptor22);
        descriptors[369].apply(CidTable.cidDescriptor23);
        descriptors[370].apply(CidTable.cidDescriptor24);
        descriptors[371].apply(CidTable.cidDescriptor25);
        descriptors[372].apply(CidTable.cidDescriptor26);
        descriptors[373].apply(CidTable.cidDescriptor27);
        descriptors[374].apply(CidTable.cidDescriptor28);
        descriptors[375].apply(CidTable.cidDescriptor29);
        descriptors[376].apply(CidTable.cidDescriptor30);
        descriptors[377].apply(CidTable.cidDescriptor31);
        descriptors[378].apply(CidTable.cidDescriptor32);
        descriptors[379].apply(CidTable.cidDescriptor33);
        descriptors[380].apply(CidTable.cidDescriptor34);
        descriptors[381].apply(CidTable.cidDescriptor35);
        descriptors[382].apply(CidTable.cidDescriptor36);
        descriptors[383].apply(CidTable.cidDescriptor37);
        descriptors[384].apply(CidTable.cidDescriptor38);
        descriptors[385].apply(CidTable.cidDescriptor39);
        descriptors[386].apply(CidTable.cidDescriptor40);
        descriptors[387].apply(CidTable.cidDescriptor41);
        descriptors[388].apply(CidTable.cidDescriptor42);
        descriptors[389].apply(CidTable.cidDescriptor43);
        descriptors[390].apply(CidTable.cidDescriptor44);
        descriptors[391].apply(CidTable.cidDescriptor45);
        descriptors[392].apply(CidTable.cidDescriptor46);
        descriptors[393].apply(CidTable.cidDescriptor47);
        descriptors[394].apply(CidTable.cidDescriptor48);
        descriptors[395].apply(CidTable.cidDescriptor49);
        descriptors[396].apply(CidTable.cidDescriptor50);
        descriptors[397].apply(CidTable.cidDescriptor51);
        descriptors[398].apply(CidTable.cidDescriptor52);
        descriptors[399].apply(CidTable.cidDescriptor53);
        descriptors[400].apply(CidTable.cidDescriptor54);
        descriptors[401].apply(CidTable.cidDescriptor55);
        descriptors[402].apply(CidTable.cidDescriptor56);
        descriptors[403].apply(CidTable.cidDescriptor57);
        descriptors[404].apply(CidTable.cidDescriptor58);
        descriptors[405].apply(CidTable.cidDescriptor59);
        descriptors[406].apply(CidTable.cidDescriptor60);
        descriptors[407].apply(CidTable.cidDescriptor61);
        descriptors[408].apply(CidTable.cidDescriptor62);
        descriptors[409].apply(CidTable.cidDescriptor63);
        descriptors[410].apply(CidTable.cidDescriptor64);
        descriptors[410].applyB(CidTable.cidDescriptor65);
        descriptors[411].apply(CidTable.cidDescriptor66);
        descriptors[411].applyB(CidTable.cidDescriptor67);
        descriptors[412].apply(CidTable.cidDescriptor68);
        descriptors[413].apply(CidTable.cidDescriptor69);
        descriptors[414].apply(CidTable.cidDescriptor70);
        descriptors[415].apply(CidTable.cidDescriptor71);
        descriptors[416].apply(CidTable.cidDescriptor72);
        descriptors[417].apply(CidTable.cidDescriptor73);
        descriptors[418].apply(CidTable.cidDescriptor74);
        descriptors[419].apply(CidTable.cidDescriptor75);
        descriptors[419].applyB(CidTable.cidDescriptor76);
        descriptors[420].apply(CidTable.cidDescriptor77);
        descriptors[421].apply(CidTable.cidDescriptor78);
        descriptors[422].apply(CidTable.cidDescriptor79);
        descriptors[423].apply(CidTable.cidDescriptor80);
        descriptors[424].apply(CidTable.cidDescriptor81);
        descriptors[425].apply(CidTable.cidDescriptor82);
        descriptors[426].apply(CidTable.cidDescriptor83);
        descriptors[427].apply(CidTable.cidDescriptor84);
        descriptors[428].apply(CidTable.cidDescriptor85);
        descriptors[429].apply(CidTable.cidDescriptor86);
        descriptors[430].apply(CidTable.cidDescriptor87);
        descriptors[430].applyB(CidTable.cidDescriptor88);
        descriptors[431].apply(CidTable.cidDescriptor89);
        descriptors[431].applyB(CidTable.cidDescriptor90);
        descriptors[432].apply(CidTable.cidDescriptor91);
        descriptors[433].apply(CidTable.cidDescriptor92);
        descriptors[434].apply(CidTable.cidDescriptor93);
        descriptors[434].applyB(CidTable.cidDescriptor94);
        descriptors[435].apply(CidTable.cidDescriptor95);
        descriptors[436].apply(CidTable.cidDescriptor96);
        descriptors[436].applyB(CidTable.cidDescriptor97);
        // Highest index used here. It is what sets the minimum array length of 438.
        descriptors[437].apply(CidTable.cidDescriptor98);
    }
}
