/*
 * Holds three separate helpers. One builds the CREATE TABLE statement for the auto_info table. One
 * pulls a fixed set of trade fields out of an ampersand-separated parameter string into a
 * semicolon-separated summary. The class also serves as the enum converter in both registries,
 * writing a constant as its name and reading it back with Enum.valueOf.
 */
package com.alipay.userstore;

import android.text.TextUtils;

import com.bj.soft.hreader_lib.db.TableColumn;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TradeInfoStore implements ValueDeserializer, ValueSerializer {
    /**
     * Produces "create table if not exists auto_info (_id integer primary key
     * autoincrement,book_id text,auto_status integer,exr1 text,...,exr6 text);" with columns in
     * list order.
     */
    public static String createAutoInfoTableSql() {
        ArrayList<TableColumn> columnList = new ArrayList<>();
        columnList.add(new TableColumn("_id", "integer primary key autoincrement"));
        columnList.add(new TableColumn("book_id", "text"));
        columnList.add(new TableColumn("auto_status", "integer"));
        columnList.add(new TableColumn("exr1", "text"));
        columnList.add(new TableColumn("exr2", "text"));
        columnList.add(new TableColumn("exr3", "text"));
        columnList.add(new TableColumn("exr4", "text"));
        columnList.add(new TableColumn("exr5", "text"));
        columnList.add(new TableColumn("exr6", "text"));
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append("auto_info").append(" (");
        final int size = columnList.size();
        for (int i = 0; i < size; i++) {
            TableColumn column = columnList.get(i);
            if (column != null) {
                sb.append(column.name).append(" ").append(column.type);
                // A comma goes after every column except the last, so the column list has no
                // trailing comma before the closing parenthesis.
                if (i != size - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append(");");
        return sb.toString();
    }

    /**
     * Example: biz_type="pay"&out_trade_no=1&trade_no=2&app_userid=u gives
     * biz_type=pay;trade_no=2;app_userid=u. Null or empty input, or input with none of the keys,
     * gives an empty string.
     */
    public static String extractTradeParams(String tradeParms){
        String result = "";
        if(!TextUtils.isEmpty(tradeParms)){
            String[] params = tradeParms.split("&");
            if(params.length > 0){
                String typeParam = null,
                        noParam = null,
                        tradeIdParam = null,
                        appUserIdParam = null;
                for (String param : params) {
                    // Keys are matched with contains, not equality, and each key keeps the first
                    // non-empty value found; later matches are ignored.
                    if (TextUtils.isEmpty(typeParam)) {
                        if (param.contains("biz_type")) {
                            typeParam = getParamValue(param);
                        }
                    }
                    if (TextUtils.isEmpty(noParam)) {
                        if (param.contains("biz_no")) {
                            noParam = getParamValue(param);
                        }
                    }
                    if (TextUtils.isEmpty(tradeIdParam)) {
                        // Without the startsWith check, out_trade_no=1 would also match because it
                        // contains trade_no and would fill the trade number first.
                        if (param.contains("trade_no") && !param.startsWith("out_trade_no")) {
                            tradeIdParam = getParamValue(param);
                        }
                    }
                    if (TextUtils.isEmpty(appUserIdParam)) {
                        if (param.contains("app_userid")) {
                            appUserIdParam = getParamValue(param);
                        }
                    }
                }
                StringBuilder sb = new StringBuilder();
                // Output order is fixed as biz_type, biz_no, trade_no, app_userid whatever the
                // order in the input.
                if (!TextUtils.isEmpty(typeParam)) {
                    sb.append("biz_type=" + typeParam + ";");
                }

                if (!TextUtils.isEmpty(noParam)) {
                    sb.append("biz_no=" + noParam + ";");
                }

                if (!TextUtils.isEmpty(tradeIdParam)) {
                    sb.append("trade_no=" + tradeIdParam + ";");
                }

                if (!TextUtils.isEmpty(appUserIdParam)) {
                    sb.append("app_userid=" + appUserIdParam + ";");
                }
                result = sb.toString();
                // Every appended part ends in a semicolon, so only the last one is removed here.
                if (result.endsWith(";")) {
                    result = result.substring(0, result.length() - 1);
                }
            }
        }
        return result;
    }

    /**
     * Returns the text between the first and second '=' with all double quotes removed: a="x"
     * gives x and a=b=c gives b. "a" or "a=" gives null, because split drops the trailing empty
     * piece and leaves length 1.
     */
    private static String getParamValue(String param) {
        String value = null;
        String[] itemSplit = param.split("=");
        if (itemSplit.length > 1) {
            value = itemSplit[1];
            if (value.contains("\"")) {
                value = value.replaceAll("\"", "");
            }
        }
        return value;
    }

    @Override
    public final Object serialize(Object javaBean) {
        return ((Enum) javaBean).name();
    }

    @Override
    public final Object deserialize(Object json, Type targetType) {
        Class targetClass = (Class) targetType;
        Object value = Enum.valueOf(targetClass, json.toString());
        return value;
    }

    @Override
    public final boolean supports(Class clazz) {
        // Accepts Enum and every enum type, so this entry handles all enums before later entries
        // in either registry are asked.
        if (Enum.class.isAssignableFrom(clazz)) {
            return true;
        } else {
            return false;
        }
    }
}
