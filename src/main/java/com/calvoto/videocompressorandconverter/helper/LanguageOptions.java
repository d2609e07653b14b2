/*
 * Builds the language picker's entries from the codes in CodecVersion.languages. Each code becomes
 * a locale and is named in its own language, and the names are sorted alphabetically. The result
 * pairs display names with codes, with a device-language entry first.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.content.Context;
import android.text.TextUtils;

import com.calvoto.videocompressorandconverter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import config.CodecVersion;
import options.LanguageChoices;

public abstract class LanguageOptions {

    private static Locale toLocale(String string) {
        // On modern builds the string is parsed as a BCP 47 language tag.
        if(utils.BuildFlags.isModern){
            return Locale.forLanguageTag(string);
        }
        // Otherwise the code is split on _ and then on -, dropping empty pieces. Exactly two
        // pieces become language and country, so pt_BR gives Locale(pt, BR); anything else is
        // passed whole as the language.
        String[] separators = {"_", "-"};
        for(String separator : separators) {
            if (string.contains(separator)) {
                List<String> list = new ArrayList<>(Arrays.asList(string.split(separator)));
                for(int i=list.size()-1; i>=0; --i){
                    if(TextUtils.isEmpty(list.get(i))) list.remove(i);
                }
                if(list.size() == 2) return new Locale(list.get(0), list.get(1));
            }
        }
        return new Locale(string);
    }

    /**
     * Expects a non-empty string, since substring(0,1) throws on an empty one.
     */
    private static String capitalize(String string){
        return string.substring(0,1).toUpperCase(Locale.ROOT) + string.substring(1);
    }

    public static LanguageChoices buildLanguageList(Context mContext) {
        List<String> languagesList = new ArrayList<>(Arrays.asList(CodecVersion.languages));
        String[] langNames = new String[languagesList.size()];
        int i = 0;
        for(String lang : languagesList) {
            Locale locale = toLocale(lang);
            // Both names are given in the locale's own language, so de reads Deutsch.
            String displayLanguage = locale.getDisplayLanguage(locale);
            String displayCountry = locale.getDisplayCountry(locale);

            if(displayCountry.isEmpty()){
                langNames[i] = capitalize(displayLanguage);
            } else{
                langNames[i] = capitalize(displayLanguage) + "-" + capitalize(displayCountry);
            }

            ++i;
        }
        // The TreeMap sorts by display name; when two codes share a name, only the later code is
        // kept.
        TreeMap<String, String> map = new TreeMap<>();
        for(i=0; i<languagesList.size(); i++){
            map.put(langNames[i], languagesList.get(i));
        }
        List<String> finalList = new ArrayList<>(map.size() + 1);
        // Index 0 of both lists is the device-language choice, paired with an empty value; the
        // sorted pairs follow from index 1.
        finalList.add(0, mContext.getString(R.string.device_language));
        List<String> finalVals = new ArrayList<>(map.size() + 1);
        finalVals.add(0, "");
        i=1;
        for(Map.Entry<String, String> entry : map.entrySet()){
            finalList.add(i, entry.getKey());
            finalVals.add(i, entry.getValue());
            ++i;
        }
        return new LanguageChoices(finalList, finalVals);
    }
}
