package com.example.administrator.bangya.im.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.example.administrator.bangya.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A trust manager that accepts what the system trusts and, for a certificate or host name the
 * system rejects, asks the user (MemorizingActivity) whether to abort, accept once or accept
 * always. Certificates accepted always are kept in the app's own key store.
 */
public class MemorizingTrustManager implements X509TrustManager {

    static final String DECISION_INTENT_ID = "de.duenndns.ssl.DECISION.decisionId";
    static final String DECISION_INTENT_CERT = "de.duenndns.ssl.DECISION.cert";
    private static final String KEYSTORE_DIR = "KeyStore";
    private static final String KEYSTORE_FILE = "KeyStore.bks";

    private static int decisionId = 0;
    private static final SparseArray<MTMDecision> openDecisions = new SparseArray<>();

    private Context context;
    private Handler masterHandler;
    private File keyStoreFile;
    private KeyStore appKeyStore;
    private X509TrustManager defaultTrustManager;
    private X509TrustManager appTrustManager;

    public MemorizingTrustManager(Context context) {
        this.context = context.getApplicationContext();
        masterHandler = new Handler(Looper.getMainLooper());
        File dir = this.context.getDir(KEYSTORE_DIR, Context.MODE_PRIVATE);
        keyStoreFile = new File(dir, KEYSTORE_FILE);
        appKeyStore = loadAppKeyStore();
        defaultTrustManager = getTrustManager(null);
        appTrustManager = getTrustManager(appKeyStore);
    }

    public HostnameVerifier wrapHostnameVerifier(final HostnameVerifier defaultVerifier) {
        return new MemorizingHostnameVerifier(defaultVerifier);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        checkCertTrusted(chain, authType, false);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        checkCertTrusted(chain, authType, true);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager == null ? new X509Certificate[0] : defaultTrustManager.getAcceptedIssuers();
    }

    private KeyStore loadAppKeyStore() {
        KeyStore ks;
        try {
            ks = KeyStore.getInstance(KeyStore.getDefaultType());
        } catch (KeyStoreException e) {
            return null;
        }
        try {
            ks.load(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (keyStoreFile.exists()) {
            try (InputStream is = new FileInputStream(keyStoreFile)) {
                ks.load(is, "MTM".toCharArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ks;
    }

    private X509TrustManager getTrustManager(KeyStore ks) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init(ks);
            for (TrustManager t : tmf.getTrustManagers()) {
                if (t instanceof X509TrustManager) {
                    return (X509TrustManager) t;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void storeCert(String alias, Certificate cert) {
        try {
            appKeyStore.setCertificateEntry(alias, cert);
        } catch (KeyStoreException e) {
            e.printStackTrace();
            return;
        }
        appTrustManager = getTrustManager(appKeyStore);
        try (OutputStream os = new FileOutputStream(keyStoreFile)) {
            appKeyStore.store(os, "MTM".toCharArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isCertKnown(X509Certificate cert) {
        try {
            return appKeyStore != null && appKeyStore.getCertificateAlias(cert) != null;
        } catch (KeyStoreException e) {
            return false;
        }
    }

    private void checkCertTrusted(X509Certificate[] chain, String authType, boolean isServer) throws CertificateException {
        try {
            if (appTrustManager == null) {
                throw new CertificateException("no app trust manager");
            }
            if (isServer) {
                appTrustManager.checkServerTrusted(chain, authType);
            } else {
                appTrustManager.checkClientTrusted(chain, authType);
            }
        } catch (CertificateException ae) {
            if (isCertKnown(chain[0])) {
                return;
            }
            try {
                if (defaultTrustManager == null) {
                    throw ae;
                }
                if (isServer) {
                    defaultTrustManager.checkServerTrusted(chain, authType);
                } else {
                    defaultTrustManager.checkClientTrusted(chain, authType);
                }
            } catch (CertificateException e) {
                interactCert(chain, e);
            }
        }
    }

    private void interactCert(X509Certificate[] chain, CertificateException cause) throws CertificateException {
        String message = context.getString(R.string.mtm_cert_unknown) + "\n\n" + certDetails(chain[0]);
        switch (interact(message)) {
            case MTMDecision.DECISION_ALWAYS:
                storeCert(chain[0].getSubjectDN().toString(), chain[0]);
                return;
            case MTMDecision.DECISION_ONCE:
                return;
            default:
                throw cause;
        }
    }

    private boolean interactHostname(X509Certificate cert, String hostname) {
        String message = context.getString(R.string.mtm_hostname_mismatch, hostname) + "\n\n" + certDetails(cert);
        switch (interact(message)) {
            case MTMDecision.DECISION_ALWAYS:
                storeCert(hostname, cert);
                return true;
            case MTMDecision.DECISION_ONCE:
                return true;
            default:
                return false;
        }
    }

    private String certDetails(X509Certificate cert) {
        StringBuilder si = new StringBuilder();
        si.append(cert.getSubjectDN().toString());
        si.append("\n");
        si.append(cert.getIssuerDN().toString());
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(cert.getEncoded());
            si.append("\nSHA-256: ");
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    si.append(':');
                }
                si.append(String.format("%02x", digest[i] & 0xff));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return si.toString();
    }

    /**
     * Shows the question in MemorizingActivity and waits (on this background thread) for the
     * answer.
     */
    private int interact(final String message) {
        final MTMDecision choice = new MTMDecision();
        final int myId;
        synchronized (openDecisions) {
            myId = decisionId++;
            openDecisions.put(myId, choice);
        }
        masterHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, MemorizingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(DECISION_INTENT_ID, myId);
                intent.putExtra(DECISION_INTENT_CERT, message);
                context.startActivity(intent);
            }
        });
        try {
            synchronized (choice) {
                while (choice.state == MTMDecision.DECISION_INVALID) {
                    choice.wait();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return choice.state;
    }

    static void interactResult(int decisionId, int choice) {
        MTMDecision d;
        synchronized (openDecisions) {
            d = openDecisions.get(decisionId);
            openDecisions.remove(decisionId);
        }
        if (d == null) {
            return;
        }
        synchronized (d) {
            d.state = choice;
            d.notify();
        }
    }

    private class MemorizingHostnameVerifier implements HostnameVerifier {
        private HostnameVerifier defaultVerifier;

        MemorizingHostnameVerifier(HostnameVerifier defaultVerifier) {
            this.defaultVerifier = defaultVerifier;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            if (defaultVerifier.verify(hostname, session)) {
                return true;
            }
            try {
                X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
                if (cert.equals(appKeyStore.getCertificate(hostname.toLowerCase()))) {
                    return true;
                }
                return interactHostname(cert, hostname.toLowerCase());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
