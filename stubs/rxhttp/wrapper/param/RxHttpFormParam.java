// Stand-in for RxHttp's RxHttpFormParam (not served): collects form fields, POSTs them and parses the JSON answer with Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects form fields in insertion order; asClass URL-encodes them as UTF-8, POSTs them on an IO
 * thread and parses a 2xx body with a new Gson.
 */
public final class RxHttpFormParam {

    private final String url;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    /**
     * Adds a form field.
     */
    public RxHttpFormParam add(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    /**
     * POSTs the fields on an IO thread and emits the JSON answer parsed into the class; a non-2xx
     * answer or an I/O error goes to onError.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> new Gson().fromJson(post(), type)).subscribeOn(Schedulers.io());
    }

    private String post() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        // Sends through HttpURLConnection, whereas RxHttp itself is built on OkHttp.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
