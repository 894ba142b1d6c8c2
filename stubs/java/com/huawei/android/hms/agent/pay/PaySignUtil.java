// Stand-in for Huawei's HMS agent (com.huawei.android.hms.agent.pay): the request's text to sign
// (its set fields sorted by name, k=v joined by &), signed with SHA256withRSA. Results of the
// stand-in payment are never signed, so no result passes checkSign.
package com.huawei.android.hms.agent.pay;

import android.util.Base64;

import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

public final class PaySignUtil {
    private PaySignUtil() {
    }

    public static String getStringForSign(PayReq request) {
        return fieldsForSign(request);
    }

    public static String getStringForSign(OrderRequest request) {
        return fieldsForSign(request);
    }

    private static String fieldsForSign(Object request) {
        Map<String, String> fields = new TreeMap<>();
        for (Field field : request.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("sign")) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(request);
                if (value != null && !value.toString().isEmpty()) {
                    fields.put(field.getName(), value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }

    /** Null where the key is not a base64 PKCS#8 RSA private key. */
    public static String rsaSign(String content, String privateKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean checkSign(PayResultInfo result, String publicKey) {
        return false;
    }

    public static boolean checkSign(OrderResult result, String publicKey) {
        return false;
    }
}
