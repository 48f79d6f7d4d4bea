/*
 * Runs downloadApk against a local HTTP server, then runs the service the module started until it
 * stops itself. The good case expects name_version.apk in the download folder of external storage
 * and an ACTION_VIEW install intent for that file. Bad requests expect either no service at all or
 * a service that stops without asking to install.
 */
package com.obtelix.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.obtelix.ReactHostExample;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadModuleTest {
  /**
   * Any bytes will do; they are only compared with what was saved.
   */
  private static final byte[] APK = "PK apk".getBytes();
  private final ReactHostExample host = new ReactHostExample();
  private final DownloadModule module = host.module("DownloadModule");
  private final File folder = new File(Environment.getExternalStorageDirectory(), "download");

  /** Serves APK at /app.apk, else 500. */
  private String serve() throws Exception {
    // Port 0 lets the system choose a free port, and the returned base URL carries it.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      boolean found = exchange.getRequestURI().getPath().equals("/app.apk");
      // A length of -1 sends the 500 reply with no body.
      exchange.sendResponseHeaders(found ? 200 : 500, found ? APK.length : -1);
      exchange.getResponseBody().write(found ? APK : new byte[0]);
      exchange.close();
    });
    server.start();
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @Test
  public void downloadsAndAsksToInstall() throws Exception {
    module.downloadApk(serve() + "/app.apk", "app", "1.0");
    Intent install = host.startedService().getNextStartedActivity();
    // The name and version join as app_1.0.apk.
    File apk = new File(folder, "app_1.0.apk");
    assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("file://" + apk, install.getDataString());
    assertEquals("application/vnd.android.package-archive", install.getType());
  }

  @Test
  public void nothingIsInstalledOnBadRequests() throws Exception {
    String url = serve();
    module.downloadApk("", "app", "1.0");
    // An empty URL must not start the service at all.
    assertNull(host.startedService());

    // A 500 reply and a name containing ../ must each stop the service with no install intent.
    for (String[] bad : new String[][] {{"/missing.apk", "missing"}, {"/app.apk", "../app"}}) {
      module.downloadApk(url + bad[0], bad[1], "1.0");
      ShadowService service = host.startedService();
      assertTrue(service.isStoppedBySelf());
      assertNull(service.getNextStartedActivity());
    }
    // Checks that nothing was written one level above the download folder.
    assertFalse(new File(folder, "../app_1.0.apk").exists());
  }
}
