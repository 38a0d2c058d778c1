/*
 * Produces lists of string pairs for profile fields such as lifestyle, age, height, weight, work,
 * education, time zone and region, choosing between variants from bool resources, the current
 * user's gender and a locale check. Most lists come from Pair.createPrefixedPairs or
 * Pair.createNumberPairs with fixed bounds; others are built entry by entry from string literals
 * with a resource string removed. Many builders also call the refreshState helpers, which change
 * and log the class's static counters and strings, so those fields shift with each call.
 */
package social.dtftonight.cecommon.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.BodyInfo;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.DictItem;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;

public class ProfileOptions {
	/**
	 * Public, and changed by refreshStateE (minus 25) and refreshStateF (plus 94, then plus 2 when
	 * the result is a multiple of 4), so any class reading it sees a value that depends on earlier
	 * calls.
	 */
	public static int sessionOffset = 11;
    private static int retryCount = 1;
    private static int pollCount = 90;
    private static String stringKey = "rmqrcwamdoli";
    private static int rotationCount = 52;
    private static String tokenSeed = "kgpvmxyrizzt";

    /**
     * Each createPrefixedPairs caller passes a prefix made by deleting a resource string from a
     * literal, plus fixed bounds; smoking uses 1 and 4, as do the drinking and relationship lists
     * below.
     */
    public static List<Pair<String, String>> getSmokingOptions() {
		return Pair.createPrefixedPairs("profile_sParis,moking_".replace(StringUtils.getResourceString(R.string.wgndcnbolixx), ""), 1, 4);
	}

	public static List<Pair<String, String>> getDrinkingOptions() {
		return Pair.createPrefixedPairs("pWatch.rofile_driking_".replace(StringUtils.getResourceString(R.string.sdmxavpytlix), ""), 1, 4);
	}
	
	public static List<Pair<String, String>> getRelationshipOptions() {
		return Pair.createPrefixedPairs("profile_n5.0aken_".replace(StringUtils.getResourceString(R.string.okeigelvyugk), ""), 1, 4);
	}
	
	/**
	 * Uses bounds 1 and 6, wider than the three lifestyle lists above.
	 */
	public static List<Pair<String, String>> getCloseReasonOptions() {
		return Pair.createPrefixedPairs("profile_diseat)close_reason_".replace(StringUtils.getResourceString(R.string.kvqkwoaejyye), ""), 1, 6);
	}
	
	/**
	 * UserHelper.getGender() must not return null, since val() is called on it directly; female
	 * users get bounds 1 and 9, every other gender 16 and 25.
	 */
	public static List<Pair<String, String>> getAgeRangeOptions() {
		CoreEnums.Gender gender = UserHelper.getGender();
		refreshStateF();
		// The label index range depends on the current user's gender
		return gender.val() == CoreEnums.Gender.Female.val() ?
				Pair.createPrefixedPairs("profile_labgroups,el_".replace(StringUtils.getResourceString(R.string.rdfbzdbftrts), ""), 1, 9) : 
					Pair.createPrefixedPairs("profile_laNobelbel_".replace(StringUtils.getResourceString(R.string.jmjmjvzwqpul), ""), 16, 25);
	}
	
	/**
	 * Same gender split as the age options: female gives bounds 10 and 15, any other gender 26 and
	 * 31, each with its own prefix.
	 */
	public static List<Pair<String, String>> getHeightRangeOptions() {
		CoreEnums.Gender gender = UserHelper.getGender();
		refreshStateD();
		return gender.val() == CoreEnums.Gender.Female.val() ? 
				Pair.createPrefixedPairs("profile_labUN);el_".replace(StringUtils.getResourceString(R.string.wuzelrpaynit), ""), 10, 15) : 
					Pair.createPrefixedPairs("profile_label_effect".replace(StringUtils.getResourceString(R.string.xzeszazljbil), ""), 26, 31);
	}

	/**
	 * Returns a new list of six pairs in a fixed order. The first element of the first pair starts
	 * from a resource string put through three chained replace calls, each target and replacement
	 * being a literal with a resource string removed; the other five pairs come from literals in
	 * the same way. The refreshState calls between the adds touch only static fields and leave the
	 * entries alone.
	 */
	public static List<Pair<String, String>> getAgeRanges() {
		List<Pair<String, String>> items = new ArrayList<Pair<String, String>>();
		refreshStateA();
		items.add(new Pair<String, String>(StringUtils.getResourceString(R.string.ibwaryffxfyw).replace("yneeded]).sccffpgdqdz".replace(StringUtils.getResourceString(R.string.xtxdyamuyysn), ""), "permitted".replace(StringUtils.getResourceString(R.string.zlvcrhfsyqhe), "")).replace("lukfarqzebzvmof".replace(StringUtils.getResourceString(R.string.gqbxtpytgcrh), ""), "Soong,".replace(StringUtils.getResourceString(R.string.bihyhumgwtxv), ""))
        		.replace("updatezitrbibzqulg".replace(StringUtils.getResourceString(R.string.erpqtkamodpv), ""), "entire".replace(StringUtils.getResourceString(R.string.sdpgggaezijr), "")), "0-1Awards00".replace(StringUtils.getResourceString(R.string.ywrdmqizhbsx), "")));
		refreshStateD();
		items.add(new Pair<String, String>("1Apple8-22".replace(StringUtils.getResourceString(R.string.zibeuukvugjf), ""), "18-22newer".replace(StringUtils.getResourceString(R.string.ztsefystsrha), "")));
		refreshStateB();
		items.add(new Pair<String, String>("23-27coin".replace(StringUtils.getResourceString(R.string.zigxxdoohcqj), ""), "23-27ANT+4.5".replace(StringUtils.getResourceString(R.string.fxjescthvfop), "")));
		refreshStateB();
		items.add(new Pair<String, String>("28-regional32".replace(StringUtils.getResourceString(R.string.gibnuczjscdt), ""), "28-3problem.2".replace(StringUtils.getResourceString(R.string.ponpjkueqhko), "")));
		items.add(new Pair<String, String>("33-40were".replace(StringUtils.getResourceString(R.string.yqdbmcxufoid), ""), "3warm3-40".replace(StringUtils.getResourceString(R.string.pveulqrkwsxq), "")));
		items.add(new Pair<String, String>("402005).+".replace(StringUtils.getResourceString(R.string.wpitajkfxmnl), ""), "40-1(ISM)00".replace(StringUtils.getResourceString(R.string.ldtecxxcoptm), "")));
		refreshStateF();
		return items;
	}

	/**
	 * The unit comes from isHeightInCm: the centimetre branch adds six pairs and the other branch
	 * four. The first centimetre pair is built from a resource string through three chained
	 * replacements, like the first entry of getAgeRanges.
	 */
	public static List<Pair<String, String>> getHeightRanges() {
		List<Pair<String, String>> items = new ArrayList<Pair<String, String>>();
		refreshStateD();
		if(isHeightInCm()){
			items.add(new Pair<>(StringUtils.getResourceString(R.string.ibwaryffxfyw).replace("ycaninesccffpgdqdz".replace(StringUtils.getResourceString(R.string.gpnzhsiiykjj), ""), "practice,".replace(StringUtils.getResourceString(R.string.pzxlbbkrtoyn), "")).replace("pipe,lukqzebzvmof".replace(StringUtils.getResourceString(R.string.wucxxvrnmxxv), ""), "Genome".replace(StringUtils.getResourceString(R.string.oqffztooucko), "")).replace("zitrbspruceibzqulg".replace(StringUtils.getResourceString(R.string.phnhyosbohcy), ""), "steps,".replace(StringUtils.getResourceString(R.string.kdpawlcpched), "")), "0-300April".replace(StringUtils.getResourceString(R.string.qoyxqfyjrooe), "")));
			items.add(new Pair<>("150-15whimsy9".replace(StringUtils.getResourceString(R.string.hovgglybaual), ""), "1Setting50-159".replace(StringUtils.getResourceString(R.string.cjvmhpaeiudw), "")));
			items.add(new Pair<>("1supports60-169".replace(StringUtils.getResourceString(R.string.rpupfrplcued), ""), "160-16\u201cgood9".replace(StringUtils.getResourceString(R.string.ssvclmxevlcr), "")));
			items.add(new Pair<>("170(and She-179".replace(StringUtils.getResourceString(R.string.jqbysrlbcqoe), ""), "groups,170-179".replace(StringUtils.getResourceString(R.string.rdfbzdbftrts), "")));
			items.add(new Pair<>("180-18sex,0".replace(StringUtils.getResourceString(R.string.ltjfzctabfgq), ""), "180-18sold9".replace(StringUtils.getResourceString(R.string.osyvulptzbco), "")));
			items.add(new Pair<>("1idle,90+".replace(StringUtils.getResourceString(R.string.ztavwnjaztwe), ""), "190-30weapon0".replace(StringUtils.getResourceString(R.string.odjvqcyxintr), "")));
		}
		else {
			items.add(new Pair<>("4use'0\"".replace(StringUtils.getResourceString(R.string.fsnvhyeihcaz), ""), "4outlined'0\"".replace(StringUtils.getResourceString(R.string.cqpkrbpaaeik), "")));
			items.add(new Pair<>("5word'0\"".replace(StringUtils.getResourceString(R.string.geccpaktvfsb), ""), "5Protocol'0\"".replace(StringUtils.getResourceString(R.string.utgpstzcnkqf), "")));
			items.add(new Pair<>("6defenses'0\"".replace(StringUtils.getResourceString(R.string.jzitzqhbahiu), ""), "6'0run\"".replace(StringUtils.getResourceString(R.string.bsogtmpnsqbz), "")));
			items.add(new Pair<>("7'(\u718a\u8c930\"".replace(StringUtils.getResourceString(R.string.fisdkjwjqjqd), ""), "7'points)0\"".replace(StringUtils.getResourceString(R.string.gxqvdxxkksfj), "")));
		}
		return items;
	}

    /**
     * getBaseOptions returns a fresh one-entry list on each call, so appending here never alters a
     * list another caller holds, and the base entry stays first.
     */
    public static List<Pair<String, String>> getOptionsWithWork() {
		List<Pair<String, String>> items = getBaseOptions();
		items.addAll(getWorkOptions());
		refreshStateB();
		return items;
	}
	
	public static List<Pair<String, String>> getOptionsWithIncome() {
		List<Pair<String, String>> items = getBaseOptions();
		refreshStateF();
		items.addAll(getIncomeOptions());
		return items;
	}
	
	public static List<Pair<String, String>> getOptionsWithEducation() {
		List<Pair<String, String>> items = getBaseOptions();
		items.addAll(getEducationOptions());
		refreshStateA();
		return items;
	}
	
	/**
	 * Appends two hand-built pairs after the base entry, three entries in all; each first element
	 * starts from a resource string put through three chained replacements.
	 */
	public static List<Pair<String, String>> getOptionsWithTimeZone() {
		List<Pair<String, String>> items = getBaseOptions();
		refreshStateF();
		items.add(new Pair<>(StringUtils.getResourceString(R.string.vokdobzetlva).replace("aused.Forgocditbyqap".replace(StringUtils.getResourceString(R.string.jotozxetvdfu), ""), "(1.8".replace(StringUtils.getResourceString(R.string.qyvrzvyfxqcc), "")).replace("maximumloemoactugtf".replace(StringUtils.getResourceString(R.string.rrtkceutwqtz), ""), "566".replace(StringUtils.getResourceString(R.string.vrshxawfbidv), "")).replace("hwznakwxoforestsdqp".replace(StringUtils.getResourceString(R.string.qqftlnlircfk), ""), "look".replace(StringUtils.getResourceString(R.string.qqpxigvrjiac), "")), "GMT1".replace(StringUtils.getResourceString(R.string.ojeqajydlpjz), "")));
		refreshStateD();
		items.add(new Pair<>(StringUtils.getResourceString(R.string.bwygiguoypvq).replace("lefnsiifegdamlm".replace(StringUtils.getResourceString(R.string.ubddumjzvlpe), ""), "communist".replace(StringUtils.getResourceString(R.string.zlslbaminysr), "")).replace("jCiteSeerXflhpkygksyq".replace(StringUtils.getResourceString(R.string.fmfoonfwyfgb), ""), "Module".replace(StringUtils.getResourceString(R.string.vkpjdmnxdryi), "")).replace("vximmunekttughuyki".replace(StringUtils.getResourceString(R.string.egmhbsexxahz), ""), "attackers".replace(StringUtils.getResourceString(R.string.prgfsgvzdyjz), "")), "2supports".replace(StringUtils.getResourceString(R.string.rpupfrplcued), "")));
		refreshStateA();
		return items;
	}
	
	/**
	 * Serves as the starting list for every getOptionsWith method; refreshStateC runs before and
	 * after the add, lowering pollCount by 74 per call.
	 */
	private static List<Pair<String, String>> getBaseOptions() {
		List<Pair<String, String>> items = new ArrayList<Pair<String, String>>();
		refreshStateC();
		items.add(new Pair<String, String>(StringUtils.getResourceString(R.string.ibwaryffxfyw).replace("ysc1929cffpgdqdz".replace(StringUtils.getResourceString(R.string.kyrotkbjvanh), ""), "1906".replace(StringUtils.getResourceString(R.string.kcosikixjsjz), "")).replace("lukqzebGenomezvmof".replace(StringUtils.getResourceString(R.string.oqffztooucko), ""), "you".replace(StringUtils.getResourceString(R.string.qitujnbvxgjb), "")).replace("zitrbibzqu1.0Blg".replace(StringUtils.getResourceString(R.string.fjujyeaweavx), ""), "\u201cgood".replace(StringUtils.getResourceString(R.string.zvlvtrrwuycq), "")), "0UN's".replace(StringUtils.getResourceString(R.string.dxqflxespmgg), "")));
		refreshStateC();
		return items;
	}
	
	/**
	 * Compares by identity, so Female picks one drawable and any other value, null included, picks
	 * the other.
	 */
	public static int getGenderPlaceholderRes(CoreEnums.Gender gender) {
		return gender == CoreEnums.Gender.Female ? R.drawable.ndnflkpqbbtr : R.drawable.cgxdyzmwiwvy;
	}
	
	/**
	 * bodyInfo must be non-null; in centimetre mode the numeric height gets a literal-derived
	 * suffix, otherwise the stored feet text is returned unchanged.
	 */
	public static String getHeightText(BodyInfo bodyInfo) {
		return isHeightInCm() ? bodyInfo.getHeight() + "CcoachedM".replace(StringUtils.getResourceString(R.string.sbywbmqemdra), "") : bodyInfo.getHeightFt();
	}
	
	/**
	 * Mirrors getHeightText: body-type mode returns the stored body type, otherwise the weight
	 * with a literal-derived suffix.
	 */
	public static String getWeightText(BodyInfo bodyInfo) {
		return isUseBodyType() ? bodyInfo.getBodyType() : bodyInfo.getWeight() + "givingKG".replace(StringUtils.getResourceString(R.string.hnyodoojrsnv), "");
	}
	
	/**
	 * Passing userProfile to getHeightText and getWeightText compiles only because UserProfile is
	 * a BodyInfo. Age is formatted into a string resource, then height, weight and Constellation
	 * follow, each after a literal-derived separator; a null userProfile throws on the read of
	 * Age.
	 */
	public static String buildSummary(UserProfile userProfile) {
		return "cool".replace(StringUtils.getResourceString(R.string.wplnasgdxuff), "") + CeApplication.getAppContext().getString(R.string.lbcinptlnsar, userProfile.Age) + "tree ".replace(StringUtils.getResourceString(R.string.mgsfgwwgvagu), "") 
				+ getHeightText(userProfile) + "charged ".replace(StringUtils.getResourceString(R.string.fmfbmbxpsnyc), "")+ getWeightText(userProfile) + "1980The ".replace(StringUtils.getResourceString(R.string.kviitcxawtgm), "")+ userProfile.Constellation;
	}

    /**
     * Adds 29 to retryCount on every call and logs tokenSeed; rotationCount grows by 95 only when
     * tokenSeed's length is a multiple of 67.
     */
    public static void refreshStateA() {
        retryCount += 29;
        Log.i("nswloefgbnui", tokenSeed + "mtyrrjifgxij");
        String current = tokenSeed;
        if (current.length() % 67 == 0) {
            Log.i("pkgoddscvfnd", stringKey + "hacepqufaaxb");
            rotationCount = rotationCount + 95;
        }
    }

    /**
     * Logs the old tokenSeed before replacing it. The new tokenSeed is a 12-letter prefix plus a
     * random int of 1 to 11 characters, so its length is 13 to 23 and the check passes only at 20,
     * for example with an 8-digit positive int.
     */
    public static void refreshStateB() {
        stringKey = "erbpebgasimz" + new Random().nextInt();
        Log.i("hjzjxgragfjl", tokenSeed + "kvzmpyzvlmpk");
        tokenSeed = "soxffuqmhsyt" + new Random().nextInt();
        String current = tokenSeed;
        if (current.length() % 10 == 0) {
            rotationCount = rotationCount - 36;
        }
    }

    /**
     * Lowers pollCount by 37 on every call; when tokenSeed's length is a multiple of 92, the
     * branch lowers rotationCount by a net 16, lowers retryCount by 78 and replaces stringKey.
     */
    public static void refreshStateC() {
        pollCount = pollCount - 37;
        Log.i("thyexsozjoit", tokenSeed + "awhqvvwqrshm");
        String current = tokenSeed;
        if (current.length() % 92 == 0) {
            rotationCount = rotationCount - 30;
            retryCount = retryCount - 78;
            stringKey = "ssgjdmlstrgy" + new Random().nextInt();
            rotationCount += 14;
        }
    }

    /**
     * Only the second assignment's value reaches the length check; when that length is a multiple
     * of 83, the branch adds 8 to rotationCount, takes 90 from retryCount and replaces stringKey
     * again.
     */
    public static void refreshStateD() {
        stringKey = "aphwvdjabjxz" + new Random().nextInt();
        stringKey = "bsjhxjbvfztc" + new Random().nextInt();
        String current = stringKey;
        if (current.length() % 83 == 0) {
            rotationCount += 8;
            stringKey = "lqrizazexema" + new Random().nextInt();
            retryCount = retryCount - 90;
        }
    }

    /**
     * Java's % keeps the sign of the left operand: from the initial 52 the first call gives -6,
     * and -6 % 92 is -6, so the branch is skipped; it runs only when rotationCount lands on an
     * exact multiple of 92, positive or negative.
     */
    public static void refreshStateE() {
        rotationCount = rotationCount - 58;
        int current = rotationCount;
        if (current % 92 == 0) {
            retryCount += 40;
            sessionOffset = sessionOffset - 25;
            Log.i("osgwespyxtpm", stringKey + "vhyxubkanpni");
            stringKey = "qnwymvebzxqy" + new Random().nextInt();
        }
    }

    /**
     * pollCount and rotationCount rise by 55 and 3 on every call. From the initial sessionOffset
     * of 11 the first call gives 105, and 105 % 4 is 1, so the extra 90 for rotationCount and 2
     * for sessionOffset are not added.
     */
    public static void refreshStateF() {
        pollCount += 55;
        rotationCount += 3;
        sessionOffset += 94;
        int current = sessionOffset;
        if (current % 4 == 0) {
            rotationCount += 90;
            sessionOffset += 2;
        }
    }
	
	/**
	 * These three flags read bool resources through the application context on every call, with no
	 * caching, so they follow whatever resource configuration the app resolves at that moment.
	 */
	public static boolean isFaithEthnicityEnabled() {
		return CeApplication.getAppContext().getResources().getBoolean(R.bool.has_faith_ethnicity);
	}
    
    public static boolean isHeightInCm() {
      return CeApplication.getAppContext().getResources().getBoolean(R.bool.is_height_cm);
  }
	
    public static boolean isUseBodyType() {
        return CeApplication.getAppContext().getResources().getBoolean(R.bool.is_use_body_type);
    }
    
    /**
     * Compares a literal-derived string with a string resource put through three chained
     * replacements; getWorkOptions uses the result to choose its upper bound.
     */
    public static boolean isChineseLocale() {
    	return "zh-CN(BLE)".replace(StringUtils.getResourceString(R.string.hsuicqyoeael), "").equals(CeApplication.getAppContext().getString(R.string.fmkbkarvhuiv).replace("Jr. (morewxgphererxzu".replace(StringUtils.getResourceString(R.string.qoecwcolwjok), ""), "(Some".replace(StringUtils.getResourceString(R.string.lybdwxqmwotz), "")).replace("nraxmwdgvremotecmd".replace(StringUtils.getResourceString(R.string.gpcmkdwgguqk), ""), "1960\u20131989".replace(StringUtils.getResourceString(R.string.qiayoujfpoqk), "")).replace("immeorldbcremovesss".replace(StringUtils.getResourceString(R.string.drydnufyspnb), ""), "Host".replace(StringUtils.getResourceString(R.string.vlimuknoltfc), "")));
    }
	
	/**
	 * Each label helper picks between two literal-derived strings using the same flag as the
	 * matching value builders, so labels and option lists switch units together.
	 */
	public static String getHeightUnitLabel() {
		return isHeightInCm() ? "CMpotato".replace(StringUtils.getResourceString(R.string.pgwuddpvdylb), ""):"GREECE,".replace(StringUtils.getResourceString(R.string.ckkyvxmtfaot), "");
	}

	public static String getBodyTypeUnitLabel() {
		return isUseBodyType() ? "convinced".replace(StringUtils.getResourceString(R.string.uysedylfjbzg), "") : "KGReagan,".replace(StringUtils.getResourceString(R.string.vftapltobbzp), "");
	}
	
	public static String getBodyTypeLabel() {
		return isUseBodyType() ? "BodyTyfeepe".replace(StringUtils.getResourceString(R.string.wrishgivaukf), "") : "Weighimplies,t".replace(StringUtils.getResourceString(R.string.kxtxrhumuovy), "");
	}
	
	public static String getHeightFtLabel() {
		return isHeightInCm() ? "h1895, 32eight".replace(StringUtils.getResourceString(R.string.xbbdwlivaqsf), "")	 : "HeeveryightFt".replace(StringUtils.getResourceString(R.string.uaumbgulefoc), "");
	}
	
	/**
	 * Regions come from the ProfileStore singleton; a null list gives an empty result of capacity
	 * 0 instead of an exception. Each DictItem becomes a pair of its Value and its Key with a
	 * literal-derived suffix, in the source list's order.
	 */
	public static List<Pair<String, String>> getKeyValueOptions()
    {		
		List<DictItem> regions = ProfileStore.getInstance().getAreaInfos();
        refreshStateD();
		List<Pair<String, String>> items = new ArrayList<Pair<String, String>>(regions == null ? 0 : regions.size());
		refreshStateE();
		if (regions != null) {
			for (DictItem item : regions)
				items.add(new Pair<String, String>(item.Value, item.Key + "paw".replace(StringUtils.getResourceString(R.string.nyaunmqfygme), "")));
		}
        return items;
    }

    /**
     * Centimetre mode uses createNumberPairs with 150 and 210. Otherwise feet run from 4 to 7 and
     * inches from 0 to 11, giving 4 × 12 = 48 pairs whose two halves are the same string; for i =
     * 5 and j = 3 that string is 5, a literal-derived separator, 3, then a literal-derived suffix.
     */
    public static List<Pair<String, String>> getHeightOptions() {
    	List<Pair<String, String>> items;
    	if(isHeightInCm()) {
	    	items = Pair.createNumberPairs(150, 210);
    	}
    	else {
	    	items = new ArrayList<Pair<String, String>>();
	    	for(int i = 4; i <= 7 ; i++) {
	    		for(int j = 0; j <= 11; j++) {
	    			String height = i + "'polio,".replace(StringUtils.getResourceString(R.string.hxfitqjvuzhx), "") + j + "courts.\"".replace(StringUtils.getResourceString(R.string.lqsuvydipewj), "");
	    			items.add(new Pair<String, String>(height, height));
	    		}
	    	}
    	}
        return items;
    }
	
	/**
	 * Body-type mode uses prefixed pairs with bounds 1 and 6; otherwise numeric pairs from 30 to
	 * 200.
	 */
	public static List<Pair<String, String>> getWeightOptions() {
		return isUseBodyType() ? Pair.createPrefixedPairs("presumerofile_bodytype_".replace(StringUtils.getResourceString(R.string.sdztuitqnwak), ""), 1, 6) : Pair
				.createNumberPairs(30, 200);
	}
	
	/**
	 * Both value lists rebuild their options on every call, so they follow the current resource
	 * flags; getBodyTypeValues gives weight numbers when body-type mode is off.
	 */
	public static List<String> getHeightValues() {
		return valuesOf(getHeightOptions());
	}

	public static List<String> getBodyTypeValues() {
		return valuesOf(getWeightOptions());
	}

	/**
	 * Copies each option's value field into a list presized to the option count, keeping the
	 * options' order; an empty input gives an empty list.
	 */
	private static List<String> valuesOf(List<Pair<String, String>> options) {
		List<String> values = new ArrayList<String>(options.size());
		for (Pair<String, String> option : options) {
			values.add(option.value);
		}
		return values;
	}
	
	public static List<Pair<String, String>> getEducationOptions() {
		return Pair.createPrefixedPairs("profile_educprocessation_".replace(StringUtils.getResourceString(R.string.uiajarthaxbi), ""), 1, 6);
	}
	
	public static List<Pair<String, String>> getZodiacOptions() {
		return Pair.createPrefixedPairs("profile_cdutyonstellation_".replace(StringUtils.getResourceString(R.string.akbltnffeknm), ""), 1, 12);
	}
	
	/**
	 * isChineseLocale picks the upper bound: 12 when it is true, 21 otherwise.
	 */
	public static List<Pair<String, String>> getWorkOptions() {
		int totalWorkCount = isChineseLocale() ? 12 : 21;
        refreshStateD();
		return Pair.createPrefixedPairs("profidistantlyle_work_".replace(StringUtils.getResourceString(R.string.kydagvjhdqgw), ""), 1, totalWorkCount);
	}
	
	public static List<Pair<String, String>> getIncomeOptions() {
		return Pair.createPrefixedPairs("profile_intheircome_".replace(StringUtils.getResourceString(R.string.kckyxuovsirq), ""), 1, 7);
	}
	
	/**
	 * The ethnicity and religion lists are built every time; these builders do not check
	 * isFaithEthnicityEnabled.
	 */
	public static List<Pair<String, String>> getEthnicityOptions() {
		return Pair.createPrefixedPairs("profile_ethnHumanicity_".replace(StringUtils.getResourceString(R.string.tnchwjmcpfby), ""), 1, 9);
	}
	
	public static List<Pair<String, String>> getReligionOptions() {
		return Pair.createPrefixedPairs("profile_faithprotocol,_".replace(StringUtils.getResourceString(R.string.qkcdlpgbkzdg), ""), 1, 11);
	}
	
	/**
	 * Bounds 1 and 32, the widest createPrefixedPairs range in this class.
	 */
	public static List<Pair<String, String>> getLanguageOptions() {
    	return Pair.createPrefixedPairs("profilerepeat_language_".replace(StringUtils.getResourceString(R.string.uczhfjipxfjz), ""), 1, 32);
    }
    
  public static List<Pair<String, String>> getHairColorOptions() {
      return Pair.createPrefixedPairs("pr(Secureofile_hair_color_".replace(StringUtils.getResourceString(R.string.oigltgytapvw), ""), 1, 8);
  }
  
  public static List<Pair<String, String>> getEyeColorOptions() {
      return Pair.createPrefixedPairs("profile_eye_coloSahnoun,r_".replace(StringUtils.getResourceString(R.string.dkdboqcwishz), ""), 1, 6);
  }
}
