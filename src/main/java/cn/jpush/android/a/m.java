/*
 * Runs as a background thread that resolves up to two resources of entity `d_3` through `d.a`. The
 * results are stored in `ac.l` and `ac.m`. A resource is fetched only if `o.a` accepts its source
 * field, `ac.b` or `ac.h_2`. If `ai.a` flags either stored result, code 1014 is reported;
 * otherwise the code `b` is reported and `k.a(d_3, c, a)` continues the flow.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.ai;

final class m extends Thread {
    private static final String[] z;
    /**
     * Entity whose `ac` fields supply the sources and receive the results; its `c` field is the id
     * reported.
     */
    final k d_3;
    final Context a;
    final int b;
    /**
     * Passed as the second argument to `k.a` on success.
     */
    final k c;

    // Decodes the string constants: each char is XOR-ed with a 5-byte rolling key.
    static {
        String[] strings = new String[]{"", ""};
        for (int index = 0; index < strings.length; index++) {
            char[] chars = strings[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 3;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 114;
                        break;
                    default:
                        key = 12;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            strings[index] = new String(chars).intern();
        }
        z = strings;
    }

    m(k entity, Context context, int code, k other) {
        this.d_3 = entity;
        this.a = context;
        this.b = code;
        this.c = other;
    }

    @Override
    public final void run() {
        // When `o.a` rejects `ac.b`, `ac.l` keeps whatever value it already had.
        if (o.a(this.d_3.ac.b)) {
            this.d_3.ac.l = d.a(this.d_3.ac.b, this.d_3.c, z[1], this.a);
        }
        if (o.a(this.d_3.ac.h_2)) {
            this.d_3.ac.m = d.a(this.d_3.ac.h_2, this.d_3.c, z[0], this.a);
        }
        // This check runs even if neither fetch happened, so it judges the existing values of
        // `ac.l` and `ac.m`.
        if (ai.a(this.d_3.ac.l) || ai.a(this.d_3.ac.m)) {
            ServiceInterface.a(this.d_3.c, 1014, this.a);
            return;
        }
        ServiceInterface.a(this.d_3.c, this.b, this.a);
        k.a(this.d_3, this.c, this.a);
    }
}
