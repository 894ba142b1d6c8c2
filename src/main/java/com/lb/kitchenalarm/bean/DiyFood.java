/*
 * A user-defined food timer entry stored as text in the "diy" preference. Each record is
 * index!x!type!x!food_name!x!time, and records are joined with a trailing "!z!". The string
 * constructor parses one record and remembers it as oldMsg. save and delete use oldMsg to locate
 * and rewrite or remove that exact text, and getMyDiy rebuilds every entry from the stored string.
 */
package com.lb.kitchenalarm.bean;

import android.text.TextUtils;
import android.util.Log;

import com.lb.kitchenalarm.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class DiyFood {
    /**
     * The TYPE constants cover the values 0 to 4 for the type field.
     */
    public static final int TYPE_1 = 0;
    public static final int TYPE_2 = 1;
    public static final int TYPE_3 = 2;
    public static final int TYPE_4 = 3;
    public static final int TYPE_5 = 4;
    private String food_name;
    private int type;
    private String time;
    /**
     * Raw text of the record this object was parsed from. It stays null for new entries, which
     * makes save append instead of replace.
     */
    private String oldMsg;

    private int index = 0;


    /**
     * Example: "2!x!1!x!egg!x!5" gives index 2, type 1, food_name "egg" and time "5". A
     * non-numeric first or second field throws NumberFormatException, and fewer than four fields
     * throws ArrayIndexOutOfBoundsException.
     */
    public DiyFood(String oldMsg) {
        this.oldMsg = oldMsg;
        if (!TextUtils.isEmpty(oldMsg)) {
            String[] split = oldMsg.split("!x!");
            index = Integer.parseInt(split[0]);
            type = Integer.parseInt(split[1]);
            food_name = split[2];
            time = split[3];
        }
    }

    public void setOldMsg(String oldMsg) {
        this.oldMsg = oldMsg;
    }

    public DiyFood() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFood_name() {
        return food_name;
    }

    public void setFood_name(String food_name) {
        this.food_name = food_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void save() {
        String diy = PreferenceUtil.getString("diy", "");
        String newContent;
        // Three cases: an empty store becomes just this record; a new entry with no oldMsg is
        // appended; an existing entry has its old record text swapped for the current
        // serialization.
        if (TextUtils.isEmpty(diy)) {
            newContent = this.toString() + "!z!";
        } else {
            if (TextUtils.isEmpty(oldMsg)) {
                newContent = diy + this.toString() + "!z!";
            } else {
                Log.i("zzz", oldMsg);
                newContent = diy.replace(oldMsg + "!z!", this.toString() + "!z!");
            }
        }
        PreferenceUtil.put("diy", newContent);
    }

    public void delete() {
        String diy = PreferenceUtil.getString("diy", "");
        String newContent = diy;
        // If the store or oldMsg is empty, the content is written back unchanged.
        if (!TextUtils.isEmpty(diy) && !TextUtils.isEmpty(oldMsg)) {
            newContent = diy.replace(oldMsg + "!z!", "");
        }
        PreferenceUtil.put("diy", newContent);
    }

    public static List<DiyFood> getMyDiy() {
        List<DiyFood> diyFoods = new ArrayList<>();
        String diy = PreferenceUtil.getString("diy", "");
        if (!TextUtils.isEmpty(diy)) {
            // String.split drops the trailing empty piece after the final "!z!", so no blank entry
            // is parsed.
            String[] split = diy.split("!z!");
            for (int i = 0; i < split.length; i++) {
                DiyFood diyFood = new DiyFood(split[i]);
                diyFoods.add(diyFood);
            }
        }
        return diyFoods;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        Log.i("zzz", type + "!x!" + food_name + "!x!" + time);
        // The field order here must match the order the string constructor reads.
        return index + "!x!" + type + "!x!" + food_name + "!x!" + time;
    }
}
