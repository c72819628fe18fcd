/*
 * Runs a UDP client over one DatagramSocket that is bound to a local address and sends to one
 * fixed server address and port. connect binds the socket and starts two threads. The send thread
 * repeatedly asks the owning SPIT_Client for the next message, sends it and reports success or
 * failure back. The receive thread parses each datagram into a SPIT_Message and hands it to the
 * same client. disconnect stops both threads and closes the socket. The stop flags and the socket
 * field are shared by the caller and both threads, and m_SyncSendMessage guards every send and
 * close.
 */
package BelvoVel;

import DorneTra.SPIT_ClientInterface;
import DorneTra.SPIT_Message;

import TimerPackage.JavaTimer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

public class SPIT_ClientSocket
{
/**
 * Owner that supplies outgoing messages and consumes incoming ones; it is set once in the
 * constructor and read by both threads.
 */
private SPIT_Client 			m_SPITClient;
private DatagramSocket 		m_DatagramSocket;
private InetAddress			m_ClientInetAddress;
/**
 * Holds the port the socket actually got, not the one requested, so asking for port 0 stores the
 * port the system chose.
 */
private int							m_ClientPort;

private InetAddress 		m_ServerInetAddress;
private int							m_ServerPort;

private Runnable				m_RunnableReceive;
private boolean					m_StopReceive;
private Thread					m_ThreadReceive;

private Runnable				m_RunnableSend;
private boolean					m_StopSend;
private Thread					m_ThreadSend;
/**
 * The send thread waits on this monitor, and sending and closing happen under it, so disconnect
 * cannot close the socket in the middle of a send.
 */
private final Object			m_SyncSendMessage = new Object();
private final Object			m_SyncReceiveMessage = new Object();

private JavaTimer				m_JavaTimer;



public SPIT_ClientSocket(SPIT_Client p_SPITClient)
	{
	super();
	// Both runnables are built once here and reused, because every connect wraps them in a new
	// Thread.
	this.initMembers();
	this.m_SPITClient = p_SPITClient;
	}

private void initMembers()
	{
	this.m_DatagramSocket = null;
	this.m_ServerInetAddress = null;
	this.m_ServerPort = 0;
	this.m_ClientInetAddress = null;
	this.m_ClientPort = 0;
	this.m_JavaTimer = new JavaTimer();

	// The flags start true so neither loop runs until connect clears them.
	this.m_StopReceive =true;
	this.m_StopSend = true;

	this.initRunnableSend();
	this.initRunnableReceive();
	}

/**
 * closes the owned timer
 */
public void close()
	{
	if(this.m_JavaTimer!=null)
		{
		this.m_JavaTimer.close();
		this.m_JavaTimer = null;
		}
	}

/**
 * connect
 * binds the local socket and starts the send and receive threads
 * @return true if the socket could be opened
 */
public boolean connect(InetAddress p_ServerInetAddress, int p_ServerPort,
											String p_ClientIP,int p_ClientPort,
											String p_LoginName,String p_LoginPassword)
	{
	if(p_ServerInetAddress == null)
		{
		return false;
		}
	// The client port has only an upper bound here; a negative one makes InetSocketAddress throw,
	// and the catch below turns that into false.
	if(p_ServerPort<0 || p_ServerPort> 65535)
		{
		return false;
		}
	if(p_ClientPort> 65535)
		{
		return false;
		}
	// A previous socket and its threads are shut down before a new socket is bound.
	this.disconnect();
	SPIT_ClientInterface o_SPIT_Client=this.m_SPITClient;
	if(o_SPIT_Client==null)
		{
		return false;
		}

	o_SPIT_Client.printReport("--- Try Connection ---","SPIT_ClientSocket try connect to: " +p_ServerInetAddress);
	InetSocketAddress o_InetSocketAddress;
	try
		{
		this.m_ServerInetAddress = p_ServerInetAddress;
		this.m_ServerPort = p_ServerPort;
		// An unresolvable client IP or a bad port throws here and falls into the catch.
		o_InetSocketAddress = new InetSocketAddress(p_ClientIP,p_ClientPort);
		this.m_DatagramSocket = new DatagramSocket(o_InetSocketAddress);
		}
	catch(Exception e)
		{
		// All fields are reset so that getPort, getIPAddress and getInetAddress report no
		// connection after a failed bind.
		this.m_ServerInetAddress = null;
		this.m_ServerPort = 0;
		this.m_ClientInetAddress = null;
		this.m_ClientPort = 0;
		this.m_DatagramSocket = null;
		o_SPIT_Client.printReport("--- Connection failed ---","SPIT_ClientSocket connect ERROR: " + e.getMessage());
		return false;
		}

	/* enlarge the socket buffers, a failure is ignored
	 */
	int intBufferSize= 512 * 1024;
	try
		{
		// 512 * 1024 = 524288 bytes are requested; the system may grant less, and an exception
		// leaves the default sizes.
		this.m_DatagramSocket.setSendBufferSize(intBufferSize);
		this.m_DatagramSocket.setReceiveBufferSize(intBufferSize);
		}
	catch(Exception e)
		{
		}


	// The address comes from the requested local address, while the port is read back from the
	// bound socket.
	this.m_ClientInetAddress=o_InetSocketAddress.getAddress();
	this.m_ClientPort=this.m_DatagramSocket.getLocalPort();
	// The received-message counter is reset before the threads start, so each connection counts
	// from zero.
	o_SPIT_Client.resetMessageNumberReceived();
	this.m_StopSend=false;
	this.m_ThreadSend= new Thread(this.m_RunnableSend);
	this.m_ThreadSend.start();

	this.m_StopReceive=false;
	this.m_ThreadReceive = new Thread(this.m_RunnableReceive);
	this.m_ThreadReceive.start();


	return true;
	}

/**
 * disconnect
 * @return always true
 */
public boolean disconnect()
	{

	this.m_StopReceive = true;
	synchronized (this.m_SyncReceiveMessage)// forces receive thread to stop
		{
		this.m_SyncReceiveMessage.notifyAll();
		}

	DatagramSocket	o_DatagramSocket=this.m_DatagramSocket;
	if(o_DatagramSocket == null)
		{
		return true;// first call
		}
	if(o_DatagramSocket.isClosed()==true)
		{
		this.m_DatagramSocket = null;
		return true; // next calls
		}

	 //DatagramSocket is open, so make disconnect

	this.m_StopSend=true;
	// The notify wakes the send thread from its wait so it sees m_StopSend. It leaves only on a
	// pass that found nothing to send, so queued messages are sent first.
	synchronized (this.m_SyncSendMessage)// forces send thread to stop
		{
		this.m_SyncSendMessage.notifyAll();//wakeup sender
		}



	if(this.m_ThreadSend!=null)
		{
		try
			{
			// The wait is bounded at 3000 ms, and the socket below is closed even if the thread
			// has not ended.
			this.m_ThreadSend.join(3000L);
			}
		catch(Exception e)
			{
			}
		this.m_ThreadSend=null;
		}

	// The socket is closed under the send lock so no send is in progress. The send thread may
	// already have closed and nulled it on its way out, hence the null check.
	synchronized (this.m_SyncSendMessage)
		{
		try
			{
			if(this.m_DatagramSocket!=null)
				{

				this.m_DatagramSocket.close();
				}
			}
		catch(Exception e)
			{
			}
		this.m_DatagramSocket = null;
		}

	Thread o_ThreadReceive=this.m_ThreadReceive;// the closed socket ends the receive thread, a next connect must not race it
	// When disconnect is called on the receive thread itself, joining would just sit out the 3000
	// ms timeout, so that thread is skipped.
	if(o_ThreadReceive!=null && o_ThreadReceive!=Thread.currentThread())
		{
		try
			{
			o_ThreadReceive.join(3000L);
			}
		catch(Exception e)
			{
			}
		}




	SPIT_ClientInterface o_SPITClientInterface=this.m_SPITClient;
	if(o_SPITClientInterface!=null)
		{
		o_SPITClientInterface.printReport("--- Disconnect ---",
											 "SPIT_ClientSocket disconnnected  from Server: " +this.m_ServerInetAddress);
		}





	return true;
	}

private void initRunnableReceive()
	{
	this.m_RunnableReceive = new Runnable()
		{
		public void run()
			{
			// The buffer and packet are reused for every datagram; a datagram longer than 512
			// bytes is truncated to 512 by DatagramSocket.receive.
			byte[] o_BytesReceived = new byte[512];



			DatagramPacket o_DatagramPacket=new DatagramPacket(o_BytesReceived,
																												o_BytesReceived.length);

		RunReceive:
			while(m_StopReceive== false)
				{
				synchronized(m_SyncReceiveMessage)
					{
					// A null or closed socket sets the stop flag, and continue then re-tests the
					// loop condition and ends the loop.
					if(m_DatagramSocket==null)
						{
						m_StopReceive = true;
						continue RunReceive;
						}
					if(m_DatagramSocket.isClosed()==true)
						{
						m_StopReceive = true;
						continue RunReceive;
						}
					}

				try
					{
					// The close in disconnect makes this blocking call throw, and the generic
					// catch turns that into a stop.
					m_DatagramSocket.receive(o_DatagramPacket);
					}
				catch(SocketTimeoutException e_SocketTimeoutException)
					{
					continue;
					}
				catch(Exception e)
					{
					m_StopReceive = true;
					continue;
					}






				SPIT_Client o_SPITClient=m_SPITClient;
				// Parsing uses the received length, not the buffer size, and finishes before the
				// next receive overwrites the shared buffer.
				SPIT_Message o_SPIT_Message=SPIT_Message.createSPIT_Message(o_DatagramPacket.getData(), o_DatagramPacket.getLength());
				if(o_SPIT_Message==null)
					{
					continue;
					}

				// Messages without a header or an OP part are dropped without telling the client.
				SPIT_Message.Header o_SPIT_Message_Header=o_SPIT_Message.getHeader();
				if(o_SPIT_Message_Header == null)
					{
					o_SPIT_Message = null;
					continue;
					}

				SPIT_Message.OPPart o_SPIT_Message_OPPart=o_SPIT_Message.getOPPart();
				if(o_SPIT_Message_OPPart == null)
					{
					o_SPIT_Message = null;
					continue;
					}


				if(o_SPITClient!=null)
					{
					o_SPITClient.checkParseSPIT_Message(o_SPIT_Message);
					}
				
				
				} // while

			}
		};


	}

/**
 * getPort client Port
 * @return Port or 0 if no connection yet
 */
public int getPort()
	{
	if(this.m_DatagramSocket==null)
		{
		return 0;
		}
	// The port stays stored after disconnect, but the null-socket check above hides it.
	return this.m_ClientPort;
	}


public String getIPAddress()
	{
	if(this.m_DatagramSocket==null)
		{
		return "";
		}
	if(this.m_ClientInetAddress==null)
		{
		return "";
		}
	return SPIT_Client.cleanIPAddress(this.m_ClientInetAddress.getHostAddress());



	}

/**
 * getInetAddress
 * @return InetAddress of the client, if connected. otherwise null
 */
public InetAddress getInetAddress()
	{
	if(this.m_DatagramSocket==null)
		{
		return null;
		}
	return this.m_ClientInetAddress;

	}


/**
 * sendSPIT_Message
 * @param p_SPIT_Message the message to send
 * @return null if send successful otherwise Exception caused by the send
 */
public Exception sendSPIT_Message(SPIT_Message p_SPIT_Message)
	{
	Exception o_Exception=null;
	
	if(p_SPIT_Message==null)
		{
		o_Exception=new SPIT_ClientInterface.Exception_SendSPIT_Message("sendSPIT_Message SPIT_Message is null"); 
		return o_Exception;
		}
	
	byte[] o_BytesMessage=p_SPIT_Message.getMessageBytes();
	if(o_BytesMessage==null)
		{
		o_Exception=new SPIT_ClientInterface.Exception_SendSPIT_Message("sendSPIT_Message SPIT_Message has no MessageBytes"); 
		return o_Exception;
		}

	// The copy below takes as many bytes as this buffer holds. If the message array is shorter,
	// arraycopy throws and the failure is returned as an exception.
	byte[] o_BytesSend=SPIT_Message.getDataBytes(p_SPIT_Message.getMessageBytesCount());

	try
		{
		System.arraycopy(o_BytesMessage, 0, o_BytesSend, 0, o_BytesSend.length);
		}
	catch(Exception e)
		{
		o_Exception=new SPIT_ClientInterface.Exception_SendSPIT_Message("sendSPIT_Message arraycopy MessageBytes to DatagramPacket array: " + 
																																		e.getMessage());
		return o_Exception;
		}

	// The destination is whatever connect stored; no server address has been set before the first
	// connect.
	DatagramPacket o_DatagramPacket=new DatagramPacket(o_BytesSend,p_SPIT_Message.getMessageBytesCount(),
												this.m_ServerInetAddress,this.m_ServerPort);

	synchronized(this.m_SyncSendMessage)
		{
		// The check and the send share one lock so the socket cannot close between them.
		if(this.m_DatagramSocket==null || this.m_DatagramSocket.isClosed())
			{
			o_Exception=new SPIT_ClientInterface.Exception_SendSPIT_Message("sendSPIT_Message DatagramSocket is closed"); 
			return o_Exception;
			}		
		
		try
			{
			this.m_DatagramSocket.send(o_DatagramPacket);
			}
		catch(Exception e)
			{
			// A send failure is returned rather than thrown, and the send loop passes it on to
			// errorSendSPIT_Message.
			o_Exception=e; 
			}
		}
	
	return o_Exception;
	}



public void sleepSend()
	{
	JavaTimer o_JavaTimer=this.m_JavaTimer;
	if(o_JavaTimer != null)
		{
		// Only the calling thread sleeps; without a timer, after close, this returns at once.
		o_JavaTimer.sleep(SPIT_Client.SEND_WAITTIME_MUCHMESSAGES);
		}
	}


/**
 * notifySend
 * Wakeup Send Thread as soon as possbile
 */
public void notifySend()
	{
	synchronized(this.m_SyncSendMessage)
		{
		this.m_SyncSendMessage.notifyAll();
		}
	}









private void initRunnableSend()
	{
	this.m_RunnableSend = new Runnable()
		{
		public void run()
			{
		RunSend:
			while(m_StopSend == false)
				{
				synchronized(m_SyncSendMessage)
					{
					// --- try send Message
					boolean boolFound=false; // no messages found to send
					boolean boolWaitForConfirmReceive=false; // true if one or more Messages are waiting for their confirm
					
					SPIT_ClientInterface o_SPITClientInterface=m_SPITClient;
					// The send lock is held through this call, the send and the sleep below.
					// sendSPIT_Message re-enters the same monitor, so other senders and
					// disconnect's close wait until the pass ends.
					SPIT_Message  o_SPIT_Message=o_SPITClientInterface.getNextSPIT_MessageToSend();
					if(o_SPITClientInterface.getWaitForConfirmReceive() == true)
						{
						boolWaitForConfirmReceive = true;
						}
					
					if(o_SPIT_Message!=null)
						{
						boolFound = true;
						Exception o_Exception=sendSPIT_Message(o_SPIT_Message);
						if(o_Exception == null)
							{
							o_SPITClientInterface.successSendSPIT_Message(o_SPIT_Message);
							}
						else
							{
							o_SPITClientInterface.errorSendSPIT_Message(o_SPIT_Message, o_Exception);
							}
						try
							{
							if(m_JavaTimer!=null)
								{
								// After a message is sent, the loop sleeps for
								// SEND_WAITTIME_NORMAL and then polls again without waiting on the
								// monitor.
								m_JavaTimer.sleep(SPIT_Client.SEND_WAITTIME_NORMAL);
								}
							}			
						catch(Exception e)
							{}
						
						}
						
					
					if(m_StopSend==true && boolFound==false)
						{
						break RunSend; // stop condition for while(m_StopSend)
						}
					
					// With nothing sent, the loop waits 2000 ms when idle or 200 ms while
					// confirmations are pending. wait releases the lock, so notifySend can cut it
					// short.
					if(boolFound==false && boolWaitForConfirmReceive==false)
						{
						try
							{
							m_SyncSendMessage.wait(2000L);
							}
						catch(Exception e)
							{}
						}
					else if(boolFound==false && boolWaitForConfirmReceive==true)
						{
						try
							{
							m_SyncSendMessage.wait(200L);
							}
						catch(Exception e)
							{}
						}



					}
				} // while

			
			// prepare to stop SendThread
			synchronized(m_SyncSendMessage)
				{
				try
					{
					// On exit the send thread closes and nulls the socket itself, which also makes
					// the receive thread stop.
					if(m_DatagramSocket!=null)
						{			
						m_DatagramSocket.close();
						m_DatagramSocket=null;
						}
					}
				catch(Exception e)
					{
					}
				}
							
			} // run

		};
			
	}

public InetAddress getServerInetAddress()
	{
	// disconnect does not clear the server address or port; only a failed connect resets them.
	return this.m_ServerInetAddress;
	}

public String getServerHostAddress()
	{
	if(this.m_ServerInetAddress == null)
		{
		return "";
		}
	return SPIT_Client.cleanIPAddress(this.m_ServerInetAddress.getHostAddress());
	}

public int getServerPort()
	{
	return this.m_ServerPort;
	}







}
