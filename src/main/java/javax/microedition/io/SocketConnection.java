package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public  class SocketConnection implements Connection{
	private Socket socket;
	/**
	 * Option codes accepted by getSocketOption and setSocketOption; any other byte is rejected
	 * with an IOException.
	 */
	public  static final byte DELAY = 0;
	public  static final byte LINGER = 1;
	public  static final byte KEEPALIVE = 2;
	public  static final byte RCVBUF = 3;
	public  static final byte SNDBUF = 4;
	
	public SocketConnection(String url,int mod) throws IOException
	{
		 int  i = url.indexOf("://")+3;
		 int j = url.lastIndexOf(":")+1;
		 String ip  = url.substring(i,j-1);
		 i = Integer.parseInt(url.substring(j));		  
		 socket = new Socket();
		 InetSocketAddress isa = new InetSocketAddress(ip,i);	
		 socket.connect(isa);		
		
	}
	/**
	 * Parses the URL as the two-argument constructor does; timeout is the connect timeout in
	 * milliseconds, where zero waits without limit and expiry throws SocketTimeoutException.
	 */
	public SocketConnection(String url,int mod,int timeout) throws IOException
	{
		int  i = url.indexOf("://")+3;
		int j = url.lastIndexOf(":")+1;
		String ip  = url.substring(i,j-1);
		i = Integer.parseInt(url.substring(j));
		socket = new Socket();
		InetSocketAddress isa = new InetSocketAddress(ip,i);
		socket.connect(isa,timeout);
		
	}
	public   final String  getAddress() throws IOException {
		if(socket==null){
			IOException ex = new IOException("ConnectionNotFoundException ");
			throw ex;
		}
		// Returns the remote peer's address as a numeric string, not a host name.
		return socket.getInetAddress().getHostAddress();
	}
	@Override
	public OutputStream openOutputStream() throws IOException {
		if(socket==null){
			IOException ex = new IOException("ConnectionNotFoundException ");
			throw ex;
		}
		return socket.getOutputStream();
	}
	
	@Override
	public InputStream openInputStream() throws IOException{
		if(socket==null){
			IOException ex = new IOException("ConnectionNotFoundException ");
			throw ex;
		}
		return socket.getInputStream();
	}
	public final String getlocalAddress() throws IOException{
		if(socket==null){
			IOException ex = new IOException("ConnectionNotFoundException ");
			throw ex;
		}
	    return socket.getLocalAddress().getHostAddress();
	}
	public  final int getlocalPort() throws IOException{
		if(socket==null){
			IOException ex = new IOException("ConnectionNotFoundException ");
			throw ex;
		}
		return socket.getLocalPort();
	}
	/**
	 * Each call wraps the same underlying socket stream in a new DataInputStream, so all wrappers
	 * read from one byte stream.
	 */
	public final DataInputStream openDataInputStream() throws IOException{
		if(socket==null){
			IOException ex = new IOException("ConnectionNotFoundException");
			throw ex;
		}
		return new DataInputStream(socket.getInputStream());
	}
	public final DataOutputStream   openDataOutputStream() throws IOException{
		if(socket==null){
			IOException ex = new IOException("ConnectionNotFoundException");
			throw ex;
		}
	    return new DataOutputStream(socket.getOutputStream());
	}
	public  final int  getPort() throws IOException{
		if(socket==null){
			IOException ex = new IOException("ConnectionNotFoundException ");
			throw ex;
		}
		return socket.getPort();
	}
	  public final int getSocketOption(byte option) throws IOException {
		 int  rt = 0;
		 if(socket==null){
				IOException ex = new IOException("ConnectionNotFoundException");
				throw ex;
		 }
		 // Boolean options come back as 1 when on and 0 when off; LINGER returns the linger time
		 // in seconds, or -1 when lingering is disabled; the buffer options return sizes in bytes.
		 switch(option)
		   {
		   case DELAY:
			    {
			    if(socket.getTcpNoDelay()==false)
			    	rt = 0;
			    else
			    	rt = 1;
			    break;
			    }
		   case LINGER:
			    {
			        rt = socket.getSoLinger();				        
			    	break;
			    }
		   case KEEPALIVE:
		   {
		    	if(socket.getKeepAlive()==false)
			    	rt = 0;
			    else
			    	rt = 1;
		    	    	break;
		    	   
		      }
			  case RCVBUF:
				  {
				  rt = socket.getReceiveBufferSize();
				     	break;
				      }
			     case SNDBUF:
				    {
				    	rt=socket.getSendBufferSize();
				    	break;
				    }
			default:
				{
					IOException e = new IOException("not in case");
					throw e;
				}
			   
		   }
	    return rt;
    }
	@Override
	public final void close() throws IOException {
		if(socket==null){
			IOException ex = new IOException("ConnectionNotFoundException");
			throw ex;
		}
		// Closing the socket also closes every stream obtained from it.
		socket.close();		
	}
	public void   setSocketOption(byte option,    int value) throws IOException{
		if(socket==null){
			IOException ex = new IOException("ConnectionNotFoundException");
			throw ex;
		}
		// Any nonzero value turns DELAY and KEEPALIVE on; for LINGER, zero disables lingering and
		// any other value enables it for that many seconds; buffer sizes are passed to the socket
		// as given.
		switch(option)
		   {
		   case DELAY:
			    {
			    if(value==0)
			    	socket.setTcpNoDelay(false);
			    else
			    	socket.setTcpNoDelay(true);
			    break;
			    }
		   case LINGER:
			    {
			        if(value ==0)
			             socket.setSoLinger(false,value);			        
			        else
			        {
			        	socket.setSoLinger(true,value);
			        	
			        }
			    	break;
			    }
		   case KEEPALIVE:
				    {
				    if(value==0)
				    	socket.setKeepAlive(false);
				    else
				    	socket.setKeepAlive(true);
				    break;
				    }
			  case RCVBUF:
				  {
				    socket.setReceiveBufferSize(value);
				     	break;
				      }
			     case SNDBUF:
				    {
			    	socket.setSendBufferSize(value);
				    	break;
				    }
			default:
				{
					IOException e = new IOException("not in case");
					throw e;
				}
		   }

	}
	
}
