/*
 * Keeps one HttpClient per configured host, built when the singleton is created, and gives each
 * request the client whose key occurs inside the request host. Hosts with a bundled certificate
 * get a client whose trust manager checks the server's leaf certificate against that certificate.
 * Other hosts, and any host whose certificate or socket factory fails to build, use a default
 * client built on MySSLSocketFactory. The map is filled once in the constructor and only read
 * afterwards.
 */
package com.ixlavik.zenvidex.lib.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.lib.config.EnvConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.MySSLSocketFactory;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientManager {

	private static final String TAG = HttpClientManager.class.getSimpleName();

	/**
	 * One map entry: the host key, the certificate parsed from assets (null for default clients),
	 * and the client built for it.
	 */
	public static class HttpsModle {
		public String url;
		public Certificate certificate;
		public HttpClient client;
	}

	/**
	 * Key of the fallback client; getHttpClient also matches it as a host substring, like any
	 * other key.
	 */
	private static final String DEFAULT_TAG = "DEFAULT_TAG";
    private static HttpClientManager mManager;

	private Map<String, HttpsModle> httpsModleMap = new HashMap<String, HttpsModle>();
	private Context context = IdsZenvidexCache.get().getApplicationContext();

	private HttpClientManager() {
		// 构建https map
		this.buildHttpsModleMap();
	}

	/**
	 * The method is already synchronized, so the inner lock and second null check repeat the same
	 * guard.
	 */
	public static synchronized HttpClientManager getInstance() {
        if (mManager == null) {
            synchronized (HttpClientManager.class) {
                if (mManager == null) {
                    mManager = new HttpClientManager();
                }
            }
        }
        return mManager;
	}

	/**
	 * The default entry is built first. Two hosts may share one certificate file yet each still
	 * gets its own client, and a repeated key would replace the earlier entry.
	 */
	private void buildHttpsModleMap() {

        //default
        this.buildHttpsModle(null, DEFAULT_TAG);

        this.buildHttpsModle("zenvidex/utility/cert/_feed_uu_cc.crt", "feed.uu.cc");
        this.buildHttpsModle("zenvidex/utility/cert/_secure_uu_cc.crt", "secure.uu.cc");

		this.buildHttpsModle("zenvidex/utility/cert/uu_cc.crt", "sdkpay.uu.cc");
		this.buildHttpsModle("zenvidex/utility/cert/uu_cc.crt", "sandbox-olpay.uu.cc");

        this.buildHttpsModle("zenvidex/utility/cert/xinyouhd.com.crt", "xinyouhd.com");
        this.buildHttpsModle("zenvidex/utility/cert/iplaygames.cn.crt", "iplaygames.cn");
	}

	/**
	 * A key matches when it occurs anywhere in srcHost, so host "x.b.c" matches key "b.c". HashMap
	 * order is unspecified, so if two keys both occur in a host, which one wins is not fixed. When
	 * no key matches, the default client is returned.
	 */
	public HttpClient getHttpClient(String srcHost) {
		HttpClient client = null;
		HttpsModle model = null;
		for (Map.Entry<String, HttpsModle> item : httpsModleMap.entrySet()) {
			if (item == null){
				continue;
			}
			model = item.getValue();
			if (model == null){
				continue;
			}
			if (-1 != srcHost.indexOf(model.url)){
				client = model.client;
				break;
			}
		}
		if (null == client) {
			client = httpsModleMap.get(DEFAULT_TAG).client;
		}
		return client;
	}

	/**
	 * Each failure step falls back to a default client: an empty path, a certificate that fails to
	 * load, or an error building the keystore or socket factory. The certificate is stored in the
	 * keystore under the host key, which WrapperSSlFactory reads back.
	 */
	private void buildHttpsModle(String certPath, String url) {

		HttpsModle model = new HttpsModle();
		SSLSocketFactory sf = null;
		model.url = url;

		if (TextUtils.isEmpty(certPath)) {
			LogUtil.d(TAG, "cert path is empty,go defclient!");
			model.client = this.buildDefClient();
		} else {

            model.certificate = this.genCertificate(certPath);
            if (null == model.certificate) {
                LogUtil.d(TAG, "gen cert fail,go defclient!");
                model.client = this.buildDefClient();
            } else {

                try {
                    KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    trustStore.load(null, null);
                    trustStore.setCertificateEntry(url, model.certificate);

                    sf = new WrapperSSlFactory(trustStore, url);
                    sf.setHostnameVerifier(new WrapperHostnameVerifier(url));

                    model.client = this.buildHttpClient(sf);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    LogUtil.d(TAG, "gen httpsclient fail,go defclient!");
                    model.client = this.buildDefClient();
                }
            }
		}

		httpsModleMap.put(model.url, model);
	}

	/**
	 * Parses an X.509 certificate from the app assets and returns null on any failure; the asset
	 * stream is closed in the finally block.
	 */
	private Certificate genCertificate(String caPath) {
		Certificate ca = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			InputStream caInput = new BufferedInputStream(context.getAssets().open(caPath));
			try {
				ca = cf.generateCertificate(caInput);
				LogUtil.i(TAG, "ca=" + ((X509Certificate) ca).getSubjectDN());
				LogUtil.i(TAG, "key=" + ((X509Certificate) ca).getPublicKey());
			} catch (Exception e) {
				Log.i(TAG, e.getMessage());
			} finally {
				caInput.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ca;
	}

	/**
	 * Uses an empty keystore with MySSLSocketFactory. If that cannot be built, it uses the
	 * platform's default SSLSocketFactory.
	 */
	private HttpClient buildDefClient() {
		SSLSocketFactory sf = null;

		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			sf = new MySSLSocketFactory(trustStore);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			sf = SSLSocketFactory.getSocketFactory();
		}

		return this.buildHttpClient(sf);
	}

	/**
	 * Allows 20 connections per route and 100 in total. The thread-safe connection manager lets
	 * concurrent requests share one client. Disabling Expect: 100-Continue sends POST bodies
	 * without waiting for an interim reply.
	 */
	private HttpClient buildHttpClient(SSLSocketFactory sf) {
        HttpParams params = new BasicHttpParams();

        // 设置一些基本参数
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));

        ConnManagerParams.setMaxTotalConnections(params, 100);

        // 设置http https支持
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", sf, 443));

        //Expect:100-Continue握手延迟
        HttpProtocolParams.setUseExpectContinue(params, false);
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

        return new DefaultHttpClient(ccm, params);
	}

	/**
	 * Socket factory whose TLS context trusts only the pinned certificate of one host.
	 */
	private static class WrapperSSlFactory extends SSLSocketFactory {
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public WrapperSSlFactory(KeyStore trustStore, String host)
				throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(trustStore);

			// There are no key managers, so no client certificate is sent, and a null SecureRandom
			// selects the default source.
			sslContext.init(null, new TrustManager[] { new WrapperX509TrustManager(trustStore.getCertificate(host)) }, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

	/**
	 * ca证书管理器
	 */
	private static class WrapperX509TrustManager implements X509TrustManager {

		private Certificate ca = null;
		private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		public WrapperX509TrustManager(Certificate ca) {
			this.ca = ca;
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType) {
			LogUtil.i(TAG, "--- checkClientTrusted ---");
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			LogUtil.i(TAG, "--- checkServerTrusted ---");

			if (EnvConfig.getInstance().isPacketCaptureSwitch()) {
				return;
			}

			if ((chain == null) || (chain.length == 0)) {
				throw new IllegalArgumentException("null or zero-length certificate chain");
			}

			if ((authType == null) || (authType.length() == 0)) {
				throw new IllegalArgumentException("null or zero-length authentication type");
			}

			try {
				formatter = new SimpleDateFormat();
				Calendar c = Calendar.getInstance();
				c.setTime(new Date());
				// The pinned certificate's validity is checked against a date 45 days from now,
				// not today.
				c.add(Calendar.DATE, 45);
				String timetemp = formatter.format(c.getTime());
				LogUtil.i(TAG, "time : " + timetemp);
				((X509Certificate) ca).checkValidity(c.getTime());

			} catch (CertificateExpiredException e) {
				LogUtil.i(TAG, "CertificateExpiredException timeout: " + e.toString());
				return;
			}
			// Only the leaf is examined. It passes if it equals the pinned certificate, or if its
			// signature verifies with the pinned certificate's public key; otherwise a
			// CertificateException is thrown.
			if (!chain[0].equals(ca)) {
				try {
					chain[0].verify(ca.getPublicKey());
				} catch (Exception e) {
					LogUtil.i(TAG, "Certificate not trusted : " + e.toString());
					throw new CertificateException("Certificate not trusted", e);
				}
			}

			LogUtil.i(TAG, "------- certificate check -------");
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}

	/**
	 * 域名认证器.
	 */
	private static class WrapperHostnameVerifier implements X509HostnameVerifier {

		private String url;

		private WrapperHostnameVerifier(String url) {
			this.url = url;
		}

		@Override
		public boolean verify(String hostname, SSLSession session) {
			try {
				URL aUrl = new URL(url);
				LogUtil.i(TAG, "hostname : " + hostname);
				if (-1 != hostname.indexOf(aUrl.getHost())) {
					LogUtil.i(TAG, "------- Hostname check -------");
					return true;
				} else {
					return false;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			return false;
		}

        @Override
        public void verify(String host, SSLSocket ssl) throws IOException {
            // Socket checks are delegated to the library's browser-compatible verifier.
            SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, ssl);
        }

        @Override
        public void verify(String host, X509Certificate cert) throws SSLException {

        }

        @Override
        public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {

        }
    }
}
