/*
 * Stand-in for the phone's GPU and GL thread, which the JVM does not have. It gives libGDX a GL
 * that draws nothing (defaults for every query, new ids for glGen and glCreate, shaders and
 * programs that compile and link), then plays the GL thread's part through the Android backend's
 * own callbacks: onSurfaceChanged once with the game view's size, then onDrawFrame about 60 times a
 * second, on a thread of its own while the main thread runs the looper and the activity's life.
 */
package device;

import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public class RenderThread extends Thread {
    private static final AtomicInteger ids = new AtomicInteger();

    public static final Object GL = Proxy.newProxyInstance(RenderThread.class.getClassLoader(),
            new Class<?>[] {GL20.class, GL10.class}, (proxy, method, args) -> {
                String name = method.getName();
                Class<?> type = method.getReturnType();
                if (name.equals("equals")) return proxy == args[0];
                if (name.equals("hashCode")) return System.identityHashCode(proxy);
                if ((name.startsWith("glGen") || name.startsWith("glCreate")) && type == int.class) return ids.incrementAndGet();
                if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) ((IntBuffer) args[2]).put(0, 1);
                if (name.startsWith("glGetActive")) return "a_" + args[1];
                if (type == String.class) return "GL stand-in";
                if (type == int.class) return 0;
                if (type == boolean.class) return false;
                return null;
            });

    private final AndroidApplication application;
    private volatile boolean stopped;
    /** What ended the frames early, as a crash would end the app on a phone. */
    public volatile Throwable failure;

    public RenderThread(AndroidApplication application) {
        super("GLThread stand-in");
        this.application = application;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            AndroidGraphics graphics = (AndroidGraphics) application.getGraphics();
            graphics.setGL20((GL20) GL);
            View view = graphics.getView();
            graphics.onSurfaceChanged((GL10) GL, view.getWidth(), view.getHeight());
            while (!stopped) {
                graphics.onDrawFrame((GL10) GL);
                Thread.sleep(16);
            }
        } catch (InterruptedException ignored) {
        } catch (Throwable t) {
            failure = t;
            t.printStackTrace();
        }
    }

    public void finish() throws InterruptedException {
        stopped = true;
        join(5000);
    }
}
