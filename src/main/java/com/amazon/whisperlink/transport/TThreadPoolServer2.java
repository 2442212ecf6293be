/*
 * Runs a Thrift server that accepts client transports in a loop and hands each one to a pooled
 * worker, which processes messages on it until the server stops or the connection fails. The
 * executor sits on a SynchronousQueue, so each task either goes straight to a thread or is
 * rejected; on rejection the accepting thread runs the worker itself. stop() sets the shared
 * volatile stopped_ flag and interrupts the server transport, which ends the accept loop. serve()
 * then shuts the pool down and waits up to the configured timeout. When a table is supplied,
 * workers record thread-to-transport entries there so currentTransport() can find the calling
 * thread's connection.
 */
package com.amazon.whisperlink.transport;

import com.amazon.whisperlink.util.Log;

import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;

public class TThreadPoolServer2 extends TServer {
   private static final String TAG = "TThreadPoolServer2";

    /**
     * Fluent settings for the pool. By default there are 5 core threads, no practical cap on
     * threads, and serve() waits 60 seconds for workers when it ends; stopTimeoutVal and
     * stopTimeoutUnit have no setters, so callers assign those public fields directly.
     */
    public static class Args extends TServer.AbstractServerArgs<Args> {

        public int minWorkerThreads = 5;
        public int maxWorkerThreads = Integer.MAX_VALUE;
        public int stopTimeoutVal = 60;
        public TimeUnit stopTimeoutUnit = TimeUnit.SECONDS;

        public Args(TServerTransport transport) {
            super(transport);
        }

        public Args minWorkerThreads(int n) {
            minWorkerThreads = n;
            return this;
        }

        public Args maxWorkerThreads(int n) {
            maxWorkerThreads = n;
            return this;
        }
    }

    private ExecutorService executorService_;
    private final TimeUnit stopTimeoutUnit;
    private final long stopTimeoutVal;
    /**
     * Volatile because stop() writes it from another thread while the accept loop and every worker
     * loop read it.
     */
    private volatile boolean stopped_;
    /**
     * Stays null when no table is supplied, which turns off all connection tracking; Hashtable's
     * synchronized methods let concurrent workers put and remove entries.
     */
    private Hashtable<Thread, TTransport> activeConns;

    public TThreadPoolServer2(Args args) {
        this(null, args);
    }

    public TThreadPoolServer2(Hashtable<Thread, TTransport> activeConnectionTable,
            Args args) {
        super(args);
        // A SynchronousQueue stores nothing, so execute() succeeds only if an idle thread takes
        // the task or a new thread can start under maxWorkerThreads; otherwise it throws
        // RejectedExecutionException.
        BlockingQueue<Runnable> executorQueue = new SynchronousQueue<Runnable>();
        stopTimeoutUnit = args.stopTimeoutUnit;
        stopTimeoutVal = args.stopTimeoutVal;
        // Threads above minWorkerThreads are reclaimed after 60 idle seconds.
        executorService_ = new ThreadPoolExecutor(args.minWorkerThreads,
                                  args.maxWorkerThreads,
                                  60, TimeUnit.SECONDS,
                                  executorQueue);
        if (activeConnectionTable != null) {
            activeConns = activeConnectionTable;
        }
    }

    /**
     * Gives a useful answer only on a worker thread while it is processing, for example inside a
     * handler called by the processor. It returns null when tracking is off or the caller is not a
     * registered worker thread.
     */
    public TTransport currentTransport() {
        if (activeConns == null) {
            return null;
        }
        Thread me = Thread.currentThread();
        return activeConns.get(me);
    }

    public void serve() {
        try {
            // If listen fails, serve() returns before setServing(true), so the server is never
            // marked as serving.
            serverTransport_.listen();
        } catch (TTransportException te) {
            Log.error(TAG, "Error occurred during listening.", te);
            return;
        }

        stopped_ = false;
        setServing(true);
        while (!stopped_) {
            int failureCount = 0;
            try {
                Log.debug(TAG, "before accept, server transport=" + this.serverTransport_);
                // Blocks until a client connects; the interrupt sent by stop() makes it throw
                // TTransportException, which the catch below treats as shutdown.
                TTransport client = serverTransport_.accept();
                if (client != null) {
                    Log.debug(TAG, "creating worker process");
                    WorkerProcess wp = new WorkerProcess(client);
                    try {
                        // If the task is rejected, the inline run keeps this thread busy until
                        // that client finishes, and no new connections are accepted in the
                        // meantime.
                        executorService_.execute(wp);
                    } catch (RejectedExecutionException ree) {
                        // This thread can handle the transport on its own
                        wp.run();
                    }
                }
                Log.debug(TAG, "after accept, server transport=" + this.serverTransport_);
            } catch (TTransportException te) {
                // Only an exception that follows stop() ends the loop; any other accept error is
                // logged and accepting continues.
                if (stopped_) {
                    break;
                }
                ++failureCount;
                Log.warning(TAG, "Transport error occurred during "
                        + "acceptance of message.", te);
            }
        }

        // shutdown() accepts no new tasks but lets running workers finish; those workers also see
        // stopped_ and exit after their current process call.
        executorService_.shutdown();

        // Retries the wait after each interrupt, taking off the elapsed time. Example: with the
        // default 60000 ms and an interrupt after 20000 ms, the next wait is 40000 ms; once the
        // remainder goes negative it stops waiting. A normal return breaks out even if workers are
        // still running.
        long timeoutMS = stopTimeoutUnit.toMillis(stopTimeoutVal);
        long now = System.currentTimeMillis();
        while (timeoutMS >= 0) {
            try {
                executorService_.awaitTermination(timeoutMS, TimeUnit.MILLISECONDS);
                break;
            } catch (InterruptedException ix) {
                long newnow = System.currentTimeMillis();
                timeoutMS -= (newnow - now);
                now = newnow;
            }
        }
        setServing(false);
    }

    /**
     * Serves one accepted client on whichever thread runs it, either a pool thread or the accept
     * thread.
     */
    private class WorkerProcess implements Runnable {

        private TTransport client_;

        private WorkerProcess(TTransport client) {
            client_ = client;
        }

        public void run() {
            TProcessor processor = null;
            TTransport inputTransport = null;
            TTransport outputTransport = null;
            TProtocol inputProtocol = null;
            TProtocol outputProtocol = null;
            Thread myThread = null;
            try {
                // The processor is chosen per client. When it is null the method returns before
                // any wrapper transports exist or any entry is registered, so the finally block
                // and the close calls have nothing to do.
                processor = processorFactory_.getProcessor(client_);
                if (processor == null) {
                     Log.error(TAG, "NULL Processor!! "+client_);
                     return;
                }
                inputTransport = inputTransportFactory_.getTransport(client_);
                outputTransport = outputTransportFactory_.getTransport(client_);
                inputProtocol = inputProtocolFactory_.getProtocol(inputTransport);
                outputProtocol = outputProtocolFactory_.getProtocol(outputTransport);
                myThread = Thread.currentThread();
                // Registration happens only after the protocols are built, so an earlier failure
                // leaves no entry in the table.
                if (activeConns != null) {
                    activeConns.put(myThread, client_);
                }
                // Each process call handles one message; a closed client ends the loop with a
                // transport exception.
                while (!stopped_) {
                    processor.process(inputProtocol, outputProtocol);
                }
            } catch (TTransportException tte) {
                // Type 4 is Thrift's TTransportException.END_OF_FILE, the normal way a client
                // hangs up, so it is logged at debug level.
                if (tte.getType() == 4) {
                    Log.debug(TAG, "Client closed connection, stopping processor:" + processor.toString());
                } else {
                     Log.debug(TAG, "Processor died, processor:" + processor.toString(), tte);
                }
            } catch (TException tx) {
                Log.error(TAG, "Thrift error occurred during processing of message.", tx);
            } catch (Exception x) {
                Log.error(TAG, "Error occurred during processing of message.", x);
            } finally {
                // Removing the entry on every exit path matters because pool threads are reused; a
                // leftover entry would make currentTransport() return an earlier client's
                // transport on that thread.
                if (myThread != null && activeConns != null) {
                    activeConns.remove(myThread);
                }
            }
            // Both wrapper transports are closed after the processing loop and the cleanup, once
            // the client is finished.
            if (inputTransport != null) {
                inputTransport.close();
            }
            if (outputTransport != null) {
                outputTransport.close();
            }
        }
    }

    /**
     * The flag is set before the interrupt so that serve() reads the resulting accept exception as
     * a shutdown rather than logging it as an error.
     */
    public void stop() {
        stopped_ = true;
        serverTransport_.interrupt();
    }
}
