/*
 * Runs as a background thread that prepares the content an entity `k` points to and then reports a
 * status code through `ServiceInterface`. It reads the URL, id and flags from `a_3` and its `ac`
 * fields. When the `ac.i` flag is set, it downloads the URL with retries and has `d.a` accept it.
 * It then writes the content to a per-id file and stores the saved path back into `ac.n`. Success
 * reports the caller-supplied code `c` and hands `d_3` and `a_3` to `k.a`; failures report 1014,
 * 1021 or 996 instead, and skip that hand-off.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.y;

final class l extends Thread {
    private static final String[] z;
    /**
     * Passed as the first argument to `k.a` once the work succeeds.
     */
    final k d_3;
    /**
     * Entity whose `ac` fields are read for the URL and flags, and whose `ac.n` receives the saved
     * path.
     */
    final k a_3;
    final Context b;
    /**
     * Status code reported for this id only on the success paths.
     */
    final int c;

    // Decodes the string constants: each char is XOR-ed with a 5-byte rolling key.
    static {
        String[] strings = new String[]{"", ""};
        for (int index = 0; index < strings.length; index++) {
            char[] chars = strings[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 109;
                        break;
                    case 3:
                        key = 104;
                        break;
                    default:
                        key = 78;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            strings[index] = new String(chars).intern();
        }
        z = strings;
    }

    /**
     * Only stores the arguments; nothing runs until the thread is started.
     */
    l(k owner, k entity, Context context, int code) {
        this.d_3 = owner;
        this.a_3 = entity;
        this.b = context;
        this.c = code;
    }

    @Override
    public final void run() {
        String url = this.a_3.ac.j;
        String id = this.a_3.c;
        // A URL that `o.a` rejects skips all work and reports only code 996.
        if (o.a(url)) {
            if (this.a_3.ac.i) {
                String content = null;
                boolean downloaded = false;
                // Try the download up to four times
                for (int i = 0; i < 4; i++) {
                    // Each attempt calls `n.a` with 5 and 5000L; the loop stops at the first
                    // result `n.a(content)` does not flag, otherwise `content` keeps the fourth
                    // result.
                    content = cn.jpush.android.util.n.a(url, 5, 5000L);
                    if (!cn.jpush.android.util.n.a(content)) {
                        downloaded = true;
                        break;
                    }
                }
                if (!downloaded) {
                    // When all four attempts fail, two codes are reported: 1014, then 1021 with a
                    // value derived from the context and URL.
                    ServiceInterface.a(id, 1014, this.b);
                    ServiceInterface.a(id, 1021, cn.jpush.android.util.a.b(this.b, url), this.b);
                    y.b();
                } else if (d.a(this.a_3.ac.k, this.b, url.substring(0, url.lastIndexOf("") + 1), id, this.a_3.f())) {
                    String filePath;
                    // The `f()` flag picks both the directory helper (`k.b` or `k.a`) and whether
                    // suffix `z[1]` is appended after the id.
                    if (this.a_3.f()) {
                        filePath = cn.jpush.android.util.k.b(this.b, id) + id + z[1];
                    } else {
                        filePath = cn.jpush.android.util.k.a(this.b, id) + id;
                    }
                    // Only a successful write records the path and reports success; the `return`
                    // keeps the 1014 below from also being sent.
                    if (cn.jpush.android.util.m.a(filePath, content, this.b)) {
                        this.a_3.ac.n = z[0] + filePath;
                        ServiceInterface.a(id, this.c, this.b);
                        k.a(this.d_3, this.a_3, this.b);
                        return;
                    }
                    ServiceInterface.a(id, 1014, this.b);
                } else {
                    y.b();
                    ServiceInterface.a(id, 1014, this.b);
                }
            } else {
                // With `ac.i` unset, nothing is fetched and success is reported immediately.
                ServiceInterface.a(this.a_3.c, this.c, this.b);
                k.a(this.d_3, this.a_3, this.b);
            }
            // Returning here limits the 996 report to URLs that `o.a` rejected.
            return;
        }
        ServiceInterface.a(this.a_3.c, 996, this.b);
    }
}
