/*
 * Opens a TCP connection to the given host and port, writes the message and, if the peer sends
 * back at least one character, writes fifteen NUL characters and reads one more character. The
 * socket's streams are obtained, and a final call is made on the socket, through invokeNoArgs,
 * with class and method names built at runtime by StringDecoder from seed values. Each failure is
 * logged through ProfilingLog rather than thrown, so run() always returns normally to its thread.
 * The finally block releases the socket first, then the writer, then the reader, and each step
 * catches its own IOException so that later steps still run.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.annotation.Nonnull;

public class SocketSender implements Runnable {
    private static final String TAG = ProfilingLog.getLogTag(SocketSender.class);

    @Nonnull
    private final String host;
    private final int port;
    /**
     * Read timeout in milliseconds, passed to setSoTimeout; zero means reads wait indefinitely.
     * The connection attempt itself uses the plain Socket constructor and so is not bounded by
     * this value.
     */
    private final int timeout;
    @Nonnull
    private final String message;

    public SocketSender(@Nonnull final String host,
                         final int port,
                         @Nonnull final String message,
                         final int timeout) {
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        this.message = message;
    }

    @Override
    public void run() {
        Socket socket = null;
        BufferedWriter out = null;
        BufferedReader in = null;

        try {
            // Connects in the constructor, so an unresolvable host fails here with
            // UnknownHostException before any stream exists.
            socket = new Socket(host, port);
            socket.setSoTimeout(timeout);
            // The result is cast to OutputStream, so the reflective call must return one, or a
            // ClassCastException escapes run().
            OutputStream outputStream = (OutputStream) invokeNoArgs(socket,
                    StringDecoder.decodeThree("",
                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fa20),
                            (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b501),
                            (char) (SeedProvider.getSeedValue() ^ 0x727fe93b)),
                    StringDecoder.decodeThree("",
                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fa10),
                            (char) (SeedMixer.getCachedSeed() ^ 0x65dad645),
                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fa42)));
            out = new BufferedWriter(new PrintWriter(outputStream));
            InputStream inputStream = (InputStream) invokeNoArgs(socket,
                    StringDecoder.decodeTwo("",
                            (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b585),
                            (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f3)),
                    StringDecoder.decodeTwo("",
                            (char) (SeedMixer.getCachedSeed() ^ 0x65dad6e3),
                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fa40)));
            in = new BufferedReader(new InputStreamReader(inputStream));

            // Without the flush the message could sit in the BufferedWriter and the read below
            // would wait for a reply to data never sent.
            out.write(this.message);
            out.flush();

            // Consumes the first reply character. It blocks until data, end of stream (-1) or the
            // timeout, which raises SocketTimeoutException and lands in the IOException handler.
            if(in.read() != -1) {
                char[] buffer = new char[SOCKET_READ_BUFFER_LENGTH];
                for(int i = 0; i < SOCKET_READ_BUFFER_EXTRA_LOOPS; i++) {
                    out.write(buffer);
                }
                // The character read here is discarded. Only the blocking wait matters, and it is
                // again bounded by the timeout.
                in.read();
            }
        }
        catch(UnknownHostException exception) {
            // With the initial values the expression is 8 * (8 + 1) % 2 = 72 % 2 = 0, so case 0
            // leaves the fields unchanged. After the default branch both become 31, and 31 * 62 %
            // 2 = 0 as well.
            switch (counterLimit * (counterLimit + step) % modulus) {
                case 0:
                    break;
                default:
                    counterLimit = guardAlternate();
                    step = guardAlternate();
                    break;
            }
            ProfilingLog.logErrorWithCause(TAG, StringDecoder.decodeTwo("",
                    (char) (SeedMixer.getCachedSeed() ^ 0x65dad62f),
                    (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5da)), exception);
        }
        catch (IOException exception) {
            ProfilingLog.logErrorWithCause(TAG, StringDecoder.decodeTwo("",
                    (char) (SeedProvider.getSeedValue() ^ 0x727fe994),
                    (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5de)), exception);
        }
        finally {
            // Each resource is null-checked because an exception may occur before it was created.
            if(socket != null) {
                try {
                    invokeNoArgs(socket,
                            StringDecoder.decodeThree("",
                                    (char) (SeedProvider.getSeedValue() ^ 0x727fe998),
                                    (char) (SeedGenerator.nextValue() ^ 0xd6c3fad0),
                                    (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5dd)),
                            StringDecoder.decodeThree("",
                                    (char) (SeedMixer.getCachedSeed() ^ 0x65dad629),
                                    (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b557),
                                    (char) (SeedGenerator.nextValue() ^ 0xd6c3fa44)));
                }
                catch (IOException exception) {
                    ProfilingLog.logWarning(TAG, StringDecoder.decodeThree("",
                            (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b56a),
                            (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b53d),
                            (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f7)));
                }
            }
            if(out != null) {
                try {
                    out.close();
                }
                catch (IOException exception) {
                    ProfilingLog.logWarning(TAG, StringDecoder.decodeTwo("",
                            (char) (SeedProvider.getSeedValue() ^ 0x727fe95f),
                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fa46)));
                }
            }
            if(in != null) {
                try {
                    in.close();
                }
                catch (IOException exception) {
                    ProfilingLog.logWarning(TAG, StringDecoder.decodeThree("",
                            (char) (SeedProvider.getSeedValue() ^ 0x727fe954),
                            (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b505),
                            (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5dc)));
                }
            }
        }
    }

    // Looks up a no-argument method by class and method name and invokes it on the target,
    // rethrowing the exception thrown by the invoked method itself.
    private static Object invokeNoArgs(Object target, String className, String methodName) throws IOException {
        try {
            // getMethod finds only public methods, including inherited ones, so the named method
            // must be public and take no arguments.
            Method method = Class.forName(className).getMethod(methodName);
            try {
                return method.invoke(target, new Object[0]);
            } catch (InvocationTargetException exception) {
                // Unwraps the exception thrown inside the invoked method, so callers see, for
                // example, the original IOException rather than the reflection wrapper.
                throw exception.getCause();
            }
        } catch (Throwable thrown) {
            // Any Throwable, including ClassNotFoundException or NoSuchMethodException, passes
            // through sneakyThrow unwrapped, so it may escape as a checked type the signature does
            // not declare.
            throw SocketSender.<RuntimeException>sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final int SOCKET_READ_BUFFER_LENGTH = 1;
    private static final int SOCKET_READ_BUFFER_EXTRA_LOOPS = 15;

    public static int guardAlternate(){return 31;}

    public static int counterLimit = 8;
    public static int step = 1;
    public static int modulus = 2;
    public static int remainderTarget = 0;

    static {
        while (true) {
            // (3 + 9) % 2 + 1 = 1, so the loop breaks on its first pass and the remaining checks
            // never change the fields.
            if ((3 + 3 * 3) % 2 + 1 == 1) {
                break;
            }
            if (4 * (4 + 1) % 2 != 0) {
                continue;
            }
            if ((counterLimit + step) * counterLimit % modulus != remainderTarget) {
                counterLimit = 25;
                remainderTarget = 38;
            }
            break;
        }
    }
}
