/*
 * Turns protocol messages into fixed-width byte arrays and back, and keeps small static pools of
 * message objects and byte buffers for reuse. Every message is a 99-byte header followed by one
 * payload class, and the header's one-byte opcode picks that class through createOPPart. Incoming
 * bytes go through createSPIT_Message: getOPFlag peeks at the opcode, a pooled or new SPIT_Message
 * of that opcode copies the bytes, and parse decodes the header and then the payload. Outgoing
 * messages come from the create... factories, which fill the payload through its setters;
 * getMessageBytes then writes header and payload with fillBytes. Integers are little-endian,
 * strings are ISO-8859-15 in zero-terminated fixed-size fields, and both pools share one lock,
 * s_SyncPool.
 */
package DorneTra;

import ObvaLin.SPIT_ActionStatus;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The outer class is two things at once: a static toolkit of codec helpers, pools and factories,
 * and a single message instance that holds a header, its payload part and the byte buffer they are
 * read from or written to.
 */
public class SPIT_Message 
{
  /**
   * Magic text at byte 0 of every header. It has 6 characters in a 7-byte field, so setString fits
   * it exactly with its terminator and getString reads it back. Both parsers compare it
   * case-insensitively.
   */
  public final static String    SPITID = "#spit#";
  /**
   * Version that Header.fillBytes writes into every header and that the factories give to the
   * headers they build. The parsers only require a version they read to be non-negative, not equal
   * to this value.
   */
  public final static int       SPITVERSION = 1;
  /**
   * Single-byte charset for every string field, so one char maps to one byte. setString relies on
   * this when it copies as many bytes as the string has chars. String.getBytes encodes characters
   * outside the set as the charset's replacement byte.
   */
  public final static Charset   CHARSET = Charset.forName("ISO-8859-15");
  
  /**
   * Cap for each pool list. The add methods test size > s_PoolSize before adding, so a list can
   * reach s_PoolSize + 1 entries, which is 101 at the default. The field is public and not final,
   * so other code can change it at run time.
   */
  public static int                          s_PoolSize = 100;
  /**
   * Spare byte arrays keyed by their exact length; getDataBytes only hands out an array whose
   * length equals the request.
   */
  public static HashMap<Integer,ArrayList<byte[]>>          s_DataBytes = new HashMap<>();
  /**
   * Spare messages keyed by opcode, so a reused instance already holds the payload class that
   * matches the opcode asked for.
   */
  public static HashMap<Integer,ArrayList<SPIT_Message>>    s_SPIT_Messages = new HashMap<>();
  /**
   * Single lock for both pools. Every pool read and write below happens inside
   * synchronized(s_SyncPool); the message instances themselves are not locked.
   */
  public static final Object                s_SyncPool = new Object();
  /**
   * Base text of every exception the codec helpers throw; most of them append the offset, for
   * example "ParseError at byte 98". The parse and fill methods catch these exceptions and return
   * false, so their callers never see the text.
   */
  public static String                      s_ParseError = "ParseError";
  
  /**
   * Returns a message to the pool for its opcode. The key comes from getOPFlag(), so a message
   * whose header is null is filed under -1. contains compares with equals, and SPIT_Message
   * declares no equals, so the duplicate test is an identity test. A full list drops the message
   * without any notice. The instance is stored as it is, with its field values and its buffer.
   */
  public static void addEmpty(SPIT_Message p_SPIT_Message)
  {
    if ( p_SPIT_Message == null) return;
    synchronized(s_SyncPool)
    {
      int intOPFlag = p_SPIT_Message.getOPFlag();
      
      ArrayList<SPIT_Message> o_SPIT_Message_ArrayList = s_SPIT_Messages.get(intOPFlag);
      if ( o_SPIT_Message_ArrayList == null)
      {
       o_SPIT_Message_ArrayList = new ArrayList<>();
       s_SPIT_Messages.put(intOPFlag, o_SPIT_Message_ArrayList);
      }
      // A full list leaves the message to the garbage collector; the caller is not told.
      if ( o_SPIT_Message_ArrayList.size() > s_PoolSize) return;
      if ( o_SPIT_Message_ArrayList.contains(p_SPIT_Message)) return;       // don't write in pool twice
      o_SPIT_Message_ArrayList.add(p_SPIT_Message);
    } 
  }
  
  /**
   * Takes the oldest pooled message for the opcode only when the list holds more than 10, so 10
   * spares always stay parked; otherwise it builds a new one. A pooled instance comes back with
   * whatever header, payload values and buffer it last held, and nothing is reset here.
   */
  public static SPIT_Message getSPIT_Message(int p_OPFlag)
  {
   synchronized(s_SyncPool)
   {
    ArrayList<SPIT_Message> o_SPIT_Message_ArrayList = s_SPIT_Messages.get(p_OPFlag);
    if ( (o_SPIT_Message_ArrayList != null) && (o_SPIT_Message_ArrayList.size() > 10) )
    {
      // Removing index 0 shifts the rest of the ArrayList down, so instances leave in the order
      // they were added.
      SPIT_Message o_SPIT_Message = o_SPIT_Message_ArrayList.get(0);
      o_SPIT_Message_ArrayList.remove(0);
      return o_SPIT_Message;
    }
   
    // For an opcode that createOPPart does not map, the new instance has neither a header nor a
    // payload.
    SPIT_Message o_SPIT_Message = new SPIT_Message(p_OPFlag);    // create a new instance SPIT_Message
    return o_SPIT_Message;
   }
  }
  
  /**
   * Returns a buffer to the list for its exact length. This pool has no duplicate check, so an
   * array must not be added twice, or getDataBytes can hand the same array to two users. A
   * zero-length array is filed under 0, but getDataBytes never asks for length 0.
   */
  public static void addEmpty(byte[] p_ByteArray)
  {
    if ( p_ByteArray == null) return;
    synchronized(s_SyncPool)
    {
     int intByteLength = p_ByteArray.length;
      ArrayList<byte[]> o_DataByte_ArrayList = s_DataBytes.get(intByteLength);
      if ( o_DataByte_ArrayList == null)
      {
       o_DataByte_ArrayList = new ArrayList<byte[]>();
       s_DataBytes.put(intByteLength, o_DataByte_ArrayList);
      }
      if ( o_DataByte_ArrayList.size() > s_PoolSize) return;
      o_DataByte_ArrayList.add(p_ByteArray);
    } 
  }
  
  /**
   * A length of zero or less gives null. A pooled array is handed out only when more than 20 of
   * that length are waiting, so 20 stay parked. A pooled array keeps its old contents, while Java
   * zeroes a new one. Example: a request for 403 with 21 parked returns the oldest and leaves 20;
   * with exactly 20 parked it returns a new byte[403].
   */
  public static byte[] getDataBytes(int p_Length)
  {
    if ( p_Length <= 0) return null;
    synchronized(s_SyncPool)
    {
      byte[] o_DataBytes = null;
      ArrayList<byte[]> o_DataByte_Array = s_DataBytes.get(p_Length);
      if ((o_DataByte_Array != null ) && (o_DataByte_Array.size() > 20) )
      {
       o_DataBytes = o_DataByte_Array.get(0);
       o_DataByte_Array.remove(0);
      }
      else o_DataBytes = new byte[p_Length];
      return o_DataBytes;
    }
  }
  
  /**
   * Empties both pools under the lock. Each byte list is cleared and its key removed through the
   * iterator, while the message map is cleared in one call. Objects already handed out stay valid
   * and keep their contents.
   */
  public static void poolClear()
  {
    synchronized(s_SyncPool)
    {
      Iterator<Integer> o_Iterator = s_DataBytes.keySet().iterator();
      while(o_Iterator.hasNext() == true)
      {
        int intKey = o_Iterator.next();
        ArrayList<byte[]> o_DataByte_Array = s_DataBytes.get(intKey);
        if ( o_DataByte_Array != null ) o_DataByte_Array.clear();
        o_Iterator.remove(); // avoids a ConcurrentModificationException
      }
      s_SPIT_Messages.clear();
    }
  }
  
  /**
   * Decodes one received message. getOPFlag checks the header and returns the opcode,
   * getSPIT_Message supplies an instance of that payload class, setMessageBytes copies the first
   * p_DataLength bytes into the instance's own buffer, and parse fills header and payload. Returns
   * null when the header is invalid or the payload fails to parse. The caller's array is copied,
   * not kept, so the caller may reuse it as soon as this returns.
   */
  public static SPIT_Message createSPIT_Message(byte[] p_MessageBytes, int p_DataLength)
  {
    int intOPFlag = getOPFlag(p_MessageBytes);
    // -1 stands for wrong magic text, a negative version or byte count, an ID field without a
    // terminator, or too few bytes.
    if ( intOPFlag < 0) return null;
    SPIT_Message o_SPIT_Message = getSPIT_Message(intOPFlag);
    if ( o_SPIT_Message == null) return null;
    o_SPIT_Message.setMessageBytes(p_MessageBytes, p_DataLength);
    // parse builds the header and payload again from the copied bytes, replacing the objects the
    // pooled or new instance held before.
    OPPart o_OPPart = o_SPIT_Message.parse();
    if ( o_OPPart == null) return null;
    return o_SPIT_Message;
  }
  
    /**
     * Builds a payload for an outgoing message: a fresh header with the current version and the
     * given opcode goes into the opcode switch. An unknown opcode gives null.
     */
    public static OPPart createOPPart(int p_OPFlag)
  {
    Header o_Header  = new Header(SPITVERSION,p_OPFlag);
    return SPIT_Message.createOPPart(o_Header);
  }
  /**
   * Maps the header's opcode to its payload class. Each payload constructor stores the header,
   * sets its opcode again and loads the payload's default field values and byte size. Opcodes
   * without a case, such as 0x00 or 0x07, give null. This switch and the OPFLAG constants must
   * stay in step: a payload class with no case here can neither be parsed nor built through this
   * path.
   */
  public static OPPart createOPPart(Header p_Header)
  {
    if ( p_Header == null)  return null;
    OPPart o_OPPart = null;
    switch ( p_Header.getOPFlag() )
    {
      case Connect.OPFLAG:  // 0x01
        o_OPPart = new Connect(p_Header);
        break;
      case ConnectAnswer.OPFLAG:  // 0x02
        o_OPPart = new ConnectAnswer(p_Header);
        break;
      case Disconnect.OPFLAG:
        o_OPPart = new Disconnect(p_Header);
        break;
      case ConnectConfirm.OPFLAG:
        o_OPPart = new ConnectConfirm(p_Header);
        break;
      case ConnectAnswerConfirm.OPFLAG:
        o_OPPart = new ConnectAnswerConfirm(p_Header);
        break;
      case ConfirmReceived.OPFLAG:
        o_OPPart = new ConfirmReceived(p_Header);
        break;
      case Watchdog.OPFLAG:
        o_OPPart = new Watchdog(p_Header);
        break;
      case WatchdogAnswer.OPFLAG:
        o_OPPart = new WatchdogAnswer(p_Header);
        break;
      case ReportSPITProject.OPFLAG:
        o_OPPart = new ReportSPITProject(p_Header);
        break;
      case CloseSPITProject.OPFLAG:
        o_OPPart = new CloseSPITProject(p_Header);
        break;
      case RequestProjectTransfer.OPFLAG:
        o_OPPart = new RequestProjectTransfer(p_Header);
        break;
      case StartProjectTransfer.OPFLAG:
        o_OPPart = new StartProjectTransfer(p_Header);
        break;
      case EndProjectTransfer.OPFLAG:
        o_OPPart = new EndProjectTransfer(p_Header);
        break;
      case ReportSPITType.OPFLAG:
        o_OPPart = new ReportSPITType(p_Header);
        break;
      case RemoveSPITType.OPFLAG:
        o_OPPart = new RemoveSPITType(p_Header);
        break;
      case ReportSPITObject.OPFLAG:
        o_OPPart = new ReportSPITObject(p_Header);
        break;
      case RemoveSPITObject.OPFLAG:
        o_OPPart = new RemoveSPITObject(p_Header);
        break;
      case PlaySPITStart.OPFLAG:
        o_OPPart = new PlaySPITStart(p_Header);
        break;  
      case PlaySPITObject.OPFLAG:
        o_OPPart = new PlaySPITObject(p_Header);
        break;  
      case PlaySPITEnd.OPFLAG:
        o_OPPart = new PlaySPITEnd(p_Header);
        break;  
      case ReportPlayStatus.OPFLAG:
        o_OPPart = new ReportPlayStatus(p_Header);
        break;  
      // With an unmapped opcode, SPIT_Message.parse keeps the parsed header but has no payload.
      default:
        o_OPPart = null;
        break;
    }
    return o_OPPart;
  }
  
  /**
   * Allocates a zeroed array exactly as long as the header byte count plus the payload byte count,
   * for example 99 + 304 = 403 for a fresh Connect. Any exception, such as a payload without a
   * header, gives null.
   */
  public static byte[] createByteArray(OPPart p_OPPart)
  {
   if ( p_OPPart == null) return null;
   int intBytesCount = 0;
   try
   {
    intBytesCount = p_OPPart.getHeader().getBytesCount();
    intBytesCount += p_OPPart.getBytesCount();
    byte[] o_ByteArray = new byte[intBytesCount];
    return o_ByteArray;
   }
   catch ( Exception e) 
   {}
   return null;
  }
  
  /**
   * Same sum as createByteArray, without allocating anything. Returns 0 for a null part or for a
   * part without a header. After parse, both terms are the values read from the wire rather than
   * the class constants.
   */
  public static int getMessageBytesCount(OPPart p_OPPart)
  {
   if ( p_OPPart == null) return 0;
   int intBytesCount = 0;
   try
   {
    intBytesCount = p_OPPart.getHeader().getBytesCount();
    intBytesCount += p_OPPart.getBytesCount();
    return intBytesCount;
   }
   catch ( Exception e) 
   {}
   return 0;
  }
  
  /**
   * Walks the same header layout as Header.parse but keeps only the opcode, so a raw buffer can be
   * sorted before a message object is picked. Field offsets: magic text 0–6, version 7–10, message
   * number 11, byte count 12–15, server ID 16–56, client ID 57–97, opcode 98. Any exception,
   * including a null array or one shorter than 99 bytes, gives -1.
   */
  public static int getOPFlag(byte[] p_MessageBytes)
  {
    int intParseOffset = 0;
    try // parse Header
    {
      // getString needs a zero byte inside the 7-byte field, so magic text without a terminator
      // fails here with an exception that the catch turns into -1.
      String stringSPIT_ID = getString( p_MessageBytes,  intParseOffset, Header.SPITID_BYTES);
      if ( !SPITID.toLowerCase().equals(stringSPIT_ID.toLowerCase())) return -1;
      intParseOffset +=  Header.SPITID_BYTES;

      int intSPITVersion = getInt( p_MessageBytes,  intParseOffset);
      if ( intSPITVersion < 0) return -1;
      intParseOffset +=  Header.SPITVERSION_BYTES;

      // The message number and both ID strings are read only to confirm they are present and
      // terminated; their values are thrown away.
      getByte( p_MessageBytes,  intParseOffset);
      intParseOffset +=  Header.MESSAGENUMBER_BYTES;

      int intBytesCount = getInt( p_MessageBytes,  intParseOffset);
      if ( intBytesCount < 0) return -1;
      intParseOffset +=  Header.BYTESCOUNT_BYTES;

      getString( p_MessageBytes,  intParseOffset, Header.SERVERID_BYTES);
      intParseOffset +=  Header.SERVERID_BYTES;

      getString( p_MessageBytes,  intParseOffset, Header.CLIENTID_BYTES);
      intParseOffset +=  Header.CLIENTID_BYTES;

      // The mask makes the opcode unsigned, 0–255, so a byte 0xFF reads as 255 rather than -1 and
      // cannot be confused with the error value. Indexing past the end throws
      // ArrayIndexOutOfBoundsException, which the catch below handles.
      int intOPFlag = p_MessageBytes[intParseOffset] & 0x00FF;
      intParseOffset++;
      return intOPFlag;
    }
    catch ( Exception e) 
    {}
    return -1;
 }
  
  /**
   * Writes p_String into a fixed field of p_Length bytes: at most p_Length - 1 chars, then a zero
   * byte. It returns p_Length so callers step over the whole field whatever the string's length.
   * Example: "abc" in a 41-byte field at offset 16 fills bytes 16–18 and puts 0 at 19, while bytes
   * 20–56 keep their earlier contents. A 50-char string in that field is cut to 40 chars with 0 at
   * 56. A null string, a negative offset, a zero width or a field past the array end throws.
   */
  public static int setString(String p_String, byte[] p_Bytes, int p_Offset, int p_Length)  throws Exception
  {
    if ( p_String == null) throw new Exception(s_ParseError );
    if ( p_Offset < 0 ) throw new Exception(s_ParseError );
    
    int intMaxStringLength = p_Length - 1;    // one byte is needed for '0'
    if ( intMaxStringLength < 0 ) throw new Exception(s_ParseError  + " at byte " + p_Offset);
    
    if ( (p_Bytes == null)  || (p_Bytes.length < (p_Offset + p_Length) ))
    {
      throw new Exception(s_ParseError  + " at byte " + p_Offset);
    }
    // StringBuilder length counts chars; with the single-byte charset it equals the number of
    // bytes copied.
    StringBuilder o_StringBuilder = new StringBuilder( p_Length) ;
    if ( p_String.length() > intMaxStringLength ) o_StringBuilder.append( p_String, 0, intMaxStringLength);
    else o_StringBuilder.append( p_String);
    System.arraycopy(o_StringBuilder.toString().getBytes( CHARSET ), 0, p_Bytes, p_Offset, o_StringBuilder.length());
    
    // The cap above keeps the text shorter than p_Length, so a terminator is written for every
    // string; an empty string writes only the 0.
    if ( o_StringBuilder.length() < p_Length )
    {
      p_Bytes[p_Offset + o_StringBuilder.length()] = 0;    // end character for String
    }
    return p_Length;
  }
  
    /**
     * Reads a zero-terminated string from a fixed field: it scans up to p_Length bytes for the
     * first 0 and decodes the bytes before it. A field with no zero byte throws, so a value that
     * fills the whole width is a parse error. Example: 'a','b',0,'x' in a 4-byte field gives "ab";
     * bytes after the terminator are ignored.
     */
    public static String getString(byte[] p_Bytes, int p_Offset, int p_Length) throws Exception
  {
    if ( p_Offset < 0 ) throw new Exception(s_ParseError  + " at byte " + p_Offset);
    
    if ( (p_Bytes == null)  || (p_Bytes.length < (p_Offset + p_Length) ))
    {
      throw new Exception(s_ParseError  + " at byte " + p_Offset);
    }
    int intPos;
    for( intPos = 0; intPos < p_Length; intPos++ )
    {
      if ( p_Bytes[p_Offset + intPos] == 0 ) break;
    }
    if ( intPos >= p_Length )  throw new Exception(s_ParseError  + " at byte " + p_Offset);
    
    return new String( p_Bytes, p_Offset, intPos, CHARSET );
  }
  
  /**
   * Little-endian 32-bit read in which the byte at p_Offset is the least significant. Example:
   * 0x10,0x27,0x00,0x00 gives 0x2710 = 10000. A top byte of 0x80 or higher gives a negative int,
   * which the header fields treat as invalid. Four bytes must exist from p_Offset, or the method
   * throws.
   */
  public static int getInt(byte[] p_Bytes, int p_Offset) throws Exception
  {
    if ( p_Offset < 0 ) throw new Exception(s_ParseError  + " at byte " + p_Offset);
    
    if ( (p_Bytes == null)  || (p_Bytes.length < (p_Offset + 4) ))
    {
      throw new Exception(s_ParseError  + " at byte " + p_Offset);
    }
    int intValue = 0;
    
    // The 0xFF mask stops Java from sign-extending its signed bytes; byte -1 adds 255, not -1.
    intValue+=    (p_Bytes[p_Offset + 0] & 0x0FF);
    intValue+=  ( (p_Bytes[p_Offset + 1] & 0x0FF) << 8 );
    intValue+=  ( (p_Bytes[p_Offset + 2] & 0x0FF) << 16 );
    intValue+=  ( (p_Bytes[p_Offset + 3] & 0x0FF) << 24 );
    return intValue;
  }
  
      /**
       * 64-bit counterpart of getInt, least significant byte first. The long mask 0x0FFl keeps
       * each byte unsigned and in long arithmetic, so the shifts by 32 to 56 are not reduced
       * modulo 32 as int shifts would be.
       */
      public static long getLong(byte[] p_Bytes, int p_Offset) throws Exception
  {
    if ( p_Offset < 0 ) throw new Exception(s_ParseError  + " at byte " + p_Offset);
    
    if ( (p_Bytes == null)  || (p_Bytes.length < (p_Offset + 8) ))
    {
      throw new Exception(s_ParseError  + " at byte " + p_Offset);
    }
    long longValue = 0;
    
    longValue+=    (p_Bytes[p_Offset + 0] & 0x0FFl);
    longValue+=  ( (p_Bytes[p_Offset + 1] & 0x0FFl) << 8 );
    longValue+=  ( (p_Bytes[p_Offset + 2] & 0x0FFl) << 16 );
    longValue+=  ( (p_Bytes[p_Offset + 3] & 0x0FFl) << 24 );
    longValue+=  ( (p_Bytes[p_Offset + 4] & 0x0FFl) << 32 );
    longValue+=  ( (p_Bytes[p_Offset + 5] & 0x0FFl) << 40 );
    longValue+=  ( (p_Bytes[p_Offset + 6] & 0x0FFl) << 48 );
    longValue+=  ( (p_Bytes[p_Offset + 7] & 0x0FFl) << 56 );
    return longValue;
  }
  
    /**
     * Writes p_Value little-endian into four bytes and returns 4 for the caller's offset. Example:
     * 300 = 0x0000012C writes 0x2C,0x01,0x00,0x00. In the top byte the arithmetic right shift may
     * fill with ones, but the byte cast keeps only the low 8 bits, so -1 writes four 0xFF bytes
     * and getInt reads -1 back.
     */
    public static int setInt(int p_Value, byte[] p_Bytes, int p_Offset) throws Exception
  {
    if ( p_Offset < 0 ) throw new Exception(s_ParseError  + " at byte " + p_Offset);
    
    if ( (p_Bytes == null)  || (p_Bytes.length < (p_Offset + 4) ))
    {
      throw new Exception(s_ParseError  + " at byte " + p_Offset);
    }
    p_Bytes[p_Offset + 0] = (byte) ( p_Value & 0x00FF );
    p_Bytes[p_Offset + 1] = (byte) ( (p_Value & 0x00FF00) >> 8 );
    p_Bytes[p_Offset + 2] = (byte) ( (p_Value & 0x00FF0000) >> 16);
    p_Bytes[p_Offset + 3] = (byte) ( (p_Value & ~0x00FFFFFF) >> 24); 
    
    return 4;
  }  
  
  /**
   * 64-bit form of setInt, least significant byte first, returning 8; getLong reads the same value
   * back. The l-suffixed literals keep masks and shifts in 64-bit arithmetic.
   */
  public static int setLong(long p_Value, byte[] p_Bytes, int p_Offset) throws Exception
  {
    if ( p_Offset < 0 ) throw new Exception(s_ParseError  + " at byte " + p_Offset);
    
    if ( (p_Bytes == null)  || (p_Bytes.length < (p_Offset + 8) ))
    {
      throw new Exception(s_ParseError  + " at byte " + p_Offset);
    }
    p_Bytes[p_Offset + 0] = (byte) ( p_Value & 0x00FFl );
    p_Bytes[p_Offset + 1] = (byte) ( (p_Value & 0x00FF00l) >> 8 );
    p_Bytes[p_Offset + 2] = (byte) ( (p_Value & 0x00FF0000l) >> 16);
    p_Bytes[p_Offset + 3] = (byte) ( (p_Value & 0x00FF000000l) >> 24);
    p_Bytes[p_Offset + 4] = (byte) ( (p_Value & 0x00FF00000000l) >> 32);
    p_Bytes[p_Offset + 5] = (byte) ( (p_Value & 0x00FF0000000000l) >> 40);
    p_Bytes[p_Offset + 6] = (byte) ( (p_Value & 0x00FF000000000000l) >> 48);
    p_Bytes[p_Offset + 7] = (byte) ( (p_Value & ~0x00FFFFFFFFFFFFFFl) >> 56); 
    return 8;
  }
  
  /**
   * True only for a byte above zero in Java's signed view, so 1–127 read as true while 0 and
   * 0x80–0xFF read as false. setBoolean writes only 0 or 1, which round-trips.
   */
  public static boolean getBoolean(byte[] p_Bytes, int p_Offset) throws Exception
  {
    if ( p_Offset < 0 ) throw new Exception(s_ParseError  + " at byte " + p_Offset);
    
    if ( (p_Bytes == null)  || (p_Bytes.length < (p_Offset + 1) ))
    {
      throw new Exception(s_ParseError  + " at byte " + p_Offset);
    }
    if ( p_Bytes[p_Offset] > 0 ) return true;
    return false;
  }
  
  /**
   * Writes 1 for true and 0 for false, then returns the field width 1.
   */
  public static int setBoolean(boolean p_Value, byte[] p_Bytes, int p_Offset) throws Exception
  {
    if ( p_Offset < 0 ) throw new Exception(s_ParseError  + " at byte " + p_Offset);
    
    if ( (p_Bytes == null)  || (p_Bytes.length < (p_Offset + 1) ))
    {
      throw new Exception(s_ParseError  + " at byte " + p_Offset);
    }
    if ( p_Value == false) p_Bytes[p_Offset] = 0;
    else p_Bytes[p_Offset] = 1;
    return 1;
  }  
    
  /**
   * Returns the raw signed byte; callers that need 0–255 mask it with 0xFF, as getMessageNumber
   * and the *_Int getters do.
   */
  public static byte getByte(byte[] p_Bytes, int p_Offset) throws Exception
  {
    if ( p_Offset < 0 ) throw new Exception(s_ParseError  + " at byte " + p_Offset);
    
    if ( (p_Bytes == null)  || (p_Bytes.length < (p_Offset + 1) ))
    {
      throw new Exception(s_ParseError  + " at byte " + p_Offset);
    }
    return p_Bytes[p_Offset];
  }
  
  /**
   * Keeps only the low 8 bits of p_Value, so 300 is written as 44 and -1 as 0xFF; returns the
   * width 1.
   */
  public static int setByte(int p_Value, byte[] p_Bytes, int p_Offset) throws Exception
  {
    if ( p_Offset < 0 ) throw new Exception(s_ParseError  + " at byte " + p_Offset);
    
    if ( (p_Bytes == null)  || (p_Bytes.length < (p_Offset + 1) ))
    {
      throw new Exception(s_ParseError  + " at byte " + p_Offset);
    }
    p_Bytes[p_Offset] = (byte)( p_Value & 0xFF);
    
    return 1;
  }
  
  
  // part of Message **************************************************************************************************
  // Parse with parse and fill with fillBytes this OPParts with data from byte[] before access it with the getter-methods
  // Create a new OPPart and fill with data and fill it in byte[] with fillBytes 
  
  public static abstract class OPPart
  {
    /**
     * Base of every payload. A payload shares its Header object and reads or writes its own fields
     * from the header's byte count onward, at absolute offsets in the message array. m_BytesCount
     * is the payload size including its own leading 4-byte count field. initMembers sets it to the
     * subclass's BYTESLENGTH, parse overwrites it with the wire value, fillBytes writes it first,
     * and SPIT_Message adds it to the header's count to size the whole message.
     */
    protected int     m_BytesCount;
    /**
     * Cursor into the message array during parse and fillBytes. Both restart it at the header's
     * byte count, so between calls it only shows where the last pass stopped.
     */
    protected int     m_ParseOffset;

    /**
     * Header shared with the owning SPIT_Message; the payload's opcode lives in this header, not
     * in the payload.
     */
    protected Header    m_Header;
    
    /**
     * Implementations check the header opcode and then read their fields in declaration order. A
     * failed read returns false, and the fields read before the failure keep their new values.
     */
    public    abstract boolean parse(byte[] p_MessageBytes);   // parse the data
    /**
     * Implementations write the header first and then their fields in the same order parse reads
     * them. The array must be at least the header count plus the payload count long.
     */
    public    abstract boolean fillBytes(byte[] p_MessageBytes);  // write the data of the OPPart into the byte array

    /**
     * Used by the no-argument payload constructors, which then build and set their own header.
     */
    public OPPart()
    {
      m_Header = null;
      m_ParseOffset = 0;    
    }
    
    /**
     * Used when a payload is built for a given header. The passed header's opcode is overwritten
     * with the subclass's own, so header and payload agree after construction. A null header
     * leaves the cursor at 0 and changes nothing.
     */
    public OPPart(Header p_Header, int p_OPFlag)
    {
      m_Header = p_Header;
      if ( m_Header != null ) 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_Header.setOPFlag(p_OPFlag);
      }
    }
    
    /**
     * Also moves the cursor to the new header's byte count, which is 99 for any header built by
     * the Header constructors.
     */
    public void setHeader( Header p_Header)
    {
      m_Header = p_Header;
      if ( m_Header != null ) m_ParseOffset = m_Header.getBytesCount();
    }
    
    public Header getHeader()
    {
      return m_Header;
    }
    
    /**
     * Changing this count changes both the value written on the wire and the array size
     * createByteArray allocates.
     */
    public void setBytesCount( int p_BytesCount)  // complete bytes of OPPart
    {
      m_BytesCount = p_BytesCount;
    }    
    
    public int getBytesCount()                    // complete bytes of OPPart
    {
      return m_BytesCount;
    }
    
    /**
     * Without a header these return an empty string, and getOPFlag returns -1.
     */
    public String getServerID()
    { 
      if ( m_Header == null ) return "";
      return m_Header.getServerID();
    }
    public String getClientID()
    { 
      if ( m_Header == null ) return "";
      return m_Header.getClientID();
    }
    
    public int getOPFlag()
    {
      if ( m_Header == null ) return -1;
      return m_Header.getOPFlag();
    }
  }
  
  /**
   * Fixed 99-byte header that opens every message. parse reads it from byte 0, fillBytes writes it
   * there, and its byte count tells the payload where to start. Header() is used for parsing and
   * Header(version, opcode) for building.
   */
  public static class Header
  {
    public static final int  SPITID_BYTES          =  7;        
    public static final int  SPITVERSION_BYTES     =  4;   
    public static final int  MESSAGENUMBER_BYTES   =  1;   
    public static final int  BYTESCOUNT_BYTES      =  4;   
    /**
     * A 41-byte ID field holds at most 40 characters plus the zero terminator; the client ID field
     * has the same width.
     */
    public static final int  SERVERID_BYTES        = 41;   
    public static final int  CLIENTID_BYTES        = 41; 
    public static final int  OPFLAG_BYTES          =  1; 
    /**
     * 7 + 4 + 1 + 4 + 41 + 41 + 1 adds up to the header size. getOPFlag and the header's parse and
     * fill rely on this order and these widths, so changing one width moves every later field and
     * the start of every payload.
     */
    public static final int  BYTESLENGTH           = SPITID_BYTES + SPITVERSION_BYTES + MESSAGENUMBER_BYTES + BYTESCOUNT_BYTES + SERVERID_BYTES + CLIENTID_BYTES  + OPFLAG_BYTES; // 99
    
    // SPIT-ID "#spit#" in ISO-8859-15 signs the data as SPIT
    private String m_SPITID;        // 7: constant String: "#spit#"
    private int    m_SPITVersion;   // 4: is now 1    
    private byte   m_MessageNumber; // 1: unsigned byte 
    private int    m_BytesCount;  // 4: size of the Header, the OPPart starts behind it
    private String m_ServerID;       // 41: server-id string
    private String m_ClientID;       // 41: client-id string
    private int    m_OPFlag;         // 1: opcode, selects the OPPart to create
    
    /**
     * Both parse and fillBytes reset this cursor to 0 first, so neither depends on an earlier
     * call.
     */
    private int          m_ParseOffset = 0;   // current byte position in array
    
    public Header()
    {
      initMembers();
    }
    
    /**
     * Defaults: magic text, current version, message number 0, byte count 99 and empty IDs. The
     * opcode is not set here, so Header() keeps Java's default 0 until parse reads one.
     */
    private void initMembers()
    {
      m_SPITID = SPITID;
      m_SPITVersion = SPITVERSION;
      m_MessageNumber = 0;
      m_BytesCount = BYTESLENGTH;
      m_ServerID = "";
      m_ClientID = "";
    }
    
    /**
     * Reads the header from byte 0 in the layout given by the widths above. Returns false for a
     * null array, wrong magic text, a negative version or byte count, an unterminated ID, or too
     * few bytes. The magic text is compared but not stored, so m_SPITID keeps its constant. A byte
     * count that differs from 99 is kept, and every payload then starts reading at that offset.
     */
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null ) return false;
      
      try
      {
        m_ParseOffset = 0;

        String stringSPIT_ID = getString( p_MessageBytes,  m_ParseOffset, SPITID_BYTES);
        // The comparison ignores case, so "#SPIT#" is accepted as well.
        if ( !SPITID.toLowerCase().equals(stringSPIT_ID.toLowerCase())) return false;
        m_ParseOffset +=  SPITID_BYTES;

        m_SPITVersion = getInt( p_MessageBytes,  m_ParseOffset);
        if ( m_SPITVersion < 0) return false;
        m_ParseOffset +=  SPITVERSION_BYTES;

        m_MessageNumber = getByte( p_MessageBytes,  m_ParseOffset);
        m_ParseOffset +=  MESSAGENUMBER_BYTES;

        // Being non-negative is the only check on this count; payload parsing starts at whatever
        // offset it gives.
        m_BytesCount = getInt( p_MessageBytes,  m_ParseOffset);
        if ( m_BytesCount < 0) return false;
        m_ParseOffset +=  BYTESCOUNT_BYTES;

        m_ServerID = getString( p_MessageBytes,  m_ParseOffset, SERVERID_BYTES);
        m_ParseOffset +=  SERVERID_BYTES;

        m_ClientID = getString( p_MessageBytes,  m_ParseOffset, CLIENTID_BYTES);
        m_ParseOffset +=  CLIENTID_BYTES;

        // Unsigned opcode 0–255. A missing byte 98 throws, and the catch turns that into false.
        m_OPFlag = p_MessageBytes[m_ParseOffset] & 0x00FF;
        m_ParseOffset++; 
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public String getSPITID()        { return m_SPITID; }  
    public int    getSPITVersion()   { return m_SPITVersion; }  
    public byte   getMessageNumber() { return m_MessageNumber; }  
    public int    getBytesCount()   { return m_BytesCount; }  
    public String getServerID()      { return m_ServerID; }  
    public String getClientID()      { return m_ClientID; }   
    public int    getOPFlag()        { return m_OPFlag; }
    
    /**
     * Builds a header for sending: the initMembers defaults plus the given version and opcode. The
     * version stays in this object only, since fillBytes writes the SPITVERSION constant.
     */
    public Header(int p_SPITVersion, int p_OPFlag)
    {
       initMembers();
       m_SPITVersion = p_SPITVersion;
       m_OPFlag = p_OPFlag;
    }
    
    /**
     * Stored as a signed byte; SPIT_Message.getMessageNumber reads it back as 0–255.
     */
    public void setMessageNumber(byte p_MessageNumber)  { m_MessageNumber = p_MessageNumber; }
    /**
     * Changes where payloads start on their next parse or fill, because they use this count as
     * their offset, and changes the total message size computed from it.
     */
    public void setBytesCount( int p_BytesCount) { m_BytesCount = p_BytesCount;  }
    /**
     * Null becomes an empty string, so fillBytes never runs into setString's null check for this
     * field. IDs longer than 40 characters are cut when written.
     */
    public void setServerID( String p_ID )
    { 
      if ( p_ID == null ) p_ID = "";
      m_ServerID = p_ID; 
    }
    public void setClientID( String p_ID )
    { 
      if ( p_ID == null ) p_ID = "";
      m_ClientID = p_ID; 
    }
    
    public void setOPFlag( int p_OPFlag)
    {
      m_OPFlag = p_OPFlag;
    }
    
    /**
     * Writes the header from byte 0 in the layout parse reads, and returns false for a null array
     * or a write that does not fit. Every payload's fillBytes calls it first. The version field
     * always gets the SPITVERSION constant, not m_SPITVersion. The byte count field gets
     * m_BytesCount, which also decides where the payload writes. After a failure, any bytes
     * already written stay in the array.
     */
    public boolean fillBytes(byte[] p_MessageBytes)   
    {
      if ( p_MessageBytes == null ) return false;
      
      try
      {
        m_ParseOffset = 0;

        m_ParseOffset += setString( m_SPITID, p_MessageBytes, m_ParseOffset, SPITID_BYTES);
        m_ParseOffset += setInt( SPITVERSION, p_MessageBytes, m_ParseOffset);  //fix to actual SPITVERSION
        m_ParseOffset += setByte( m_MessageNumber, p_MessageBytes, m_ParseOffset);
        m_ParseOffset += setInt( m_BytesCount, p_MessageBytes, m_ParseOffset);
        m_ParseOffset += setString( m_ServerID, p_MessageBytes, m_ParseOffset, SERVERID_BYTES);
        m_ParseOffset += setString( m_ClientID, p_MessageBytes, m_ParseOffset, CLIENTID_BYTES);
        m_ParseOffset += setByte( m_OPFlag, p_MessageBytes, m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  // **************************************************************************************************
  
  public static class Connect extends OPPart
  {
    /**
     * Payload for opcode 0x01. After the header come a 4-byte count, four 64-byte strings (client
     * computer name, client name, login name, password), a 40-byte server IP string and a 4-byte
     * port.
     */
    public static final int  OPFLAG                =  0x01;  
    public static final int  CLIENTCOMPUTERNAME_BYTES       =  64;
    public static final int  CLIENTNAME_BYTES               =  64;
    public static final int  LOGINNAME_BYTES                =  64;
    public static final int  LOGINPASSWORD_BYTES            =  64;
    public static final int  SERVERIP_BYTES                 =  40;
    public static final int  SERVERPORT_BYTES               =  4;    
    /**
     * 4 + 64×4 + 40 + 4 = 304, so a fresh Connect message is 99 + 304 = 403 bytes.
     */
    public static final int  BYTESLENGTH                    = Header.BYTESCOUNT_BYTES + CLIENTCOMPUTERNAME_BYTES + CLIENTNAME_BYTES + LOGINNAME_BYTES + LOGINPASSWORD_BYTES + SERVERIP_BYTES + SERVERPORT_BYTES; // 304
    
    private String m_ClientComputerName;     
    private String m_ClientName;     
    private String m_LoginName;     
    private String m_LoginPassword;     
    private String m_ServerIP;
    private int    m_ServerPort;
    
    /**
     * Empty strings keep fillBytes clear of setString's null error before any setter runs; the
     * size starts at 304.
     */
    private void initMembers()
    {
      m_ClientComputerName = ""; 
      m_ClientName = ""; 
      m_LoginName = ""; 
      m_LoginPassword = ""; 
      m_ServerIP = ""; 
      m_ServerPort = 0;
      m_BytesCount = BYTESLENGTH;
    }
    
    /**
     * Constructor createOPPart uses for both parsing and building; it forces the header's opcode
     * to 0x01.
     */
    public Connect(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
   /**
    * Starts at the header's byte count, reads the payload count, then each field in order; a
    * 64-byte field gives at most 63 characters. The port is kept as read, without the 0–65535
    * range that setServerPort applies.
    */
   @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
        m_ClientComputerName = getString(p_MessageBytes,m_ParseOffset, CLIENTCOMPUTERNAME_BYTES); m_ParseOffset += CLIENTCOMPUTERNAME_BYTES;
        m_ClientName = getString(p_MessageBytes,m_ParseOffset, CLIENTNAME_BYTES); m_ParseOffset += CLIENTNAME_BYTES;
        m_LoginName = getString(p_MessageBytes,m_ParseOffset, LOGINNAME_BYTES); m_ParseOffset += LOGINNAME_BYTES;
        m_LoginPassword = getString(p_MessageBytes,m_ParseOffset, LOGINPASSWORD_BYTES); m_ParseOffset += LOGINPASSWORD_BYTES;
        m_ServerIP = getString(p_MessageBytes,m_ParseOffset, SERVERIP_BYTES); m_ParseOffset += SERVERIP_BYTES;
        m_ServerPort = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SERVERPORT_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public String getClientComputerName() { return m_ClientComputerName; }  
    public String getClientName() { return m_ClientName; }  
    public String getLoginName() { return m_LoginName; }  
    public String getLoginPassword() { return m_LoginPassword; }  
    public String getServerIP() { return m_ServerIP; }  
    public int    getServerPort() { return m_ServerPort; }  
    
    /**
     * Builds a standalone payload with its own new header for opcode 0x01. initMembers can run
     * before the header exists because it touches only payload fields.
     */
    public Connect()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION, OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setClientComputerName( String p_ComputerName)
    { 
      if ( p_ComputerName == null ) p_ComputerName = "";
      m_ClientComputerName = p_ComputerName; 
    }
    
    public void setClientName( String p_ClientName)
    { 
      if ( p_ClientName == null ) p_ClientName = "";
      m_ClientName = p_ClientName; 
    }
    public void setLoginName( String p_LoginName)
    { 
      if ( p_LoginName == null ) p_LoginName = "";
      m_LoginName = p_LoginName; 
    }
    public void setLoginPassword( String p_LoginPassword)
    { 
      if ( p_LoginPassword == null ) p_LoginPassword = "";
      m_LoginPassword = p_LoginPassword; 
    }
    public void setServerIP( String p_ServerIP)
    { 
      if ( p_ServerIP == null ) p_ServerIP = "";
      m_ServerIP = p_ServerIP; 
    }
    /**
     * A port outside 0–65535 becomes 0, so 70000 and -1 are both stored as 0, while 65535 is kept.
     */
    public void setServerPort( int p_ServerPort)
    { 
      if ( (p_ServerPort < 0) || (p_ServerPort > 65535) ) p_ServerPort = 0;
      m_ServerPort = p_ServerPort; 
    }
    
    /**
     * Writes the header, then the payload fields in parse order from the header's byte count. With
     * the default header the array must reach 403 bytes. Strings longer than 63 characters, or 39
     * for the server IP, are cut.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset); 
        m_ParseOffset += SPIT_Message.setString(m_ClientComputerName,p_MessageBytes,m_ParseOffset, CLIENTCOMPUTERNAME_BYTES); 
        m_ParseOffset += SPIT_Message.setString(m_ClientName,p_MessageBytes,m_ParseOffset, CLIENTNAME_BYTES); 
        m_ParseOffset += SPIT_Message.setString(m_LoginName,p_MessageBytes,m_ParseOffset, LOGINNAME_BYTES); 
        m_ParseOffset += SPIT_Message.setString(m_LoginPassword,p_MessageBytes,m_ParseOffset, LOGINPASSWORD_BYTES); 
        m_ParseOffset += SPIT_Message.setString(m_ServerIP,p_MessageBytes,m_ParseOffset, SERVERIP_BYTES); 
        m_ParseOffset += SPIT_Message.setInt(m_ServerPort,p_MessageBytes,m_ParseOffset); 
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x02: server computer name, server name, a step-time int and a connected
   * flag. On the wire the step time comes before the flag, although the fields are declared the
   * other way round.
   */
  public static class ConnectAnswer extends OPPart
  {
    public static final int  OPFLAG                  =  0x02;  
    public static final int  SERVERCOMPUTERNAME_BYTES       =  64;
    public static final int  SERVERNAME_BYTES               =  64;
    public static final int  STEPTIME_BYTES                 =  4;
    public static final int  CONNECTED_BYTES                =  1;  
    /**
     * 4 + 64 + 64 + 4 + 1 = 137, so a whole ConnectAnswer message is 236 bytes.
     */
    public static final int  BYTESLENGTH                    = Header.BYTESCOUNT_BYTES + SERVERCOMPUTERNAME_BYTES + SERVERNAME_BYTES + STEPTIME_BYTES + CONNECTED_BYTES; // 137
    
    private String m_ServerComputerName;     
    private String m_ServerName;     
    private boolean    m_Connected;   
    private int          m_StepTime;
    
    /**
     * Step time starts at 40 and the connected flag at false until a setter or parse changes them.
     */
    private void initMembers()
    {
      m_ServerComputerName = "";
      m_ServerName = "";
      m_Connected = false;
      m_BytesCount = BYTESLENGTH;
      m_StepTime = 40;
    }
    
    public ConnectAnswer(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the count, the two 64-byte names, the step time and then the connected flag; the flag
     * reads true only for a byte from 1 to 127.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes)
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if (intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
        m_ServerComputerName = getString(p_MessageBytes,m_ParseOffset, SERVERCOMPUTERNAME_BYTES); m_ParseOffset += SERVERCOMPUTERNAME_BYTES;
        m_ServerName = getString(p_MessageBytes,m_ParseOffset, SERVERNAME_BYTES); m_ParseOffset += SERVERNAME_BYTES;
        m_StepTime = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.ConnectAnswer.STEPTIME_BYTES;
        m_Connected = getBoolean(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.ConnectAnswer.CONNECTED_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public String   getServerComputerName() { return m_ServerComputerName; }
    public String   getServerName() { return m_ServerName; }  
    public boolean getConnected() { return m_Connected; }  
    public int     getStepTime() { return m_StepTime; }  
    
    public ConnectAnswer()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION, OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setServerComputerName( String p_ServerComputerName)
    { 
      if ( p_ServerComputerName == null ) p_ServerComputerName = "";
      m_ServerComputerName = p_ServerComputerName; 
    }
    
    public void setServerName( String p_ServerName)
    { 
      if ( p_ServerName == null ) p_ServerName = "";
      m_ServerName = p_ServerName; 
    }
    public void setConnected( boolean p_Connected)
    { 
      m_Connected = p_Connected; 
    }
    
    /**
     * A negative value becomes 1 while zero passes unchanged, so -5 stores 1 and 0 stores 0.
     */
    public void setStepTime( int p_StepTime_ms)
    { 
      if ( p_StepTime_ms < 0 ) p_StepTime_ms = 1;
      m_StepTime = p_StepTime_ms; 
    }
    
    /**
     * Writes the step time before the flag, as parse expects; with the default header the array
     * must hold at least 236 bytes.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)  
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_ServerComputerName,p_MessageBytes,m_ParseOffset, SERVERCOMPUTERNAME_BYTES);
        m_ParseOffset += SPIT_Message.setString(m_ServerName,p_MessageBytes,m_ParseOffset, SERVERNAME_BYTES);
        m_ParseOffset += SPIT_Message.setInt(m_StepTime,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setBoolean(m_Connected,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x04: the same fields as Connect in the same order, plus one confirm-after
   * byte that parse and fillBytes both handle last.
   */
  public static class ConnectConfirm extends OPPart
  {
    public static final int        OPFLAG                =  0x04;  
    public static final int        CLIENTCOMPUTERNAME_BYTES       =  64;
    public static final int        CLIENTNAME_BYTES               =  64;
    public static final int        LOGINNAME_BYTES                =  64;
    public static final int        LOGINPASSWORD_BYTES            =  64;
    public static final int        SERVERIP_BYTES                 =  40;
    public static final int        SERVERPORT_BYTES               =  4;    
    public static final int        CONFIRMAFTER_BYTES             =  1;    
    /**
     * Connect's 304 plus the 1-byte confirm-after field gives 305, so a whole message is 404
     * bytes.
     */
    public static final int        BYTESLENGTH                    = Header.BYTESCOUNT_BYTES + CLIENTCOMPUTERNAME_BYTES + CLIENTNAME_BYTES + LOGINNAME_BYTES + LOGINPASSWORD_BYTES + SERVERIP_BYTES + SERVERPORT_BYTES + CONFIRMAFTER_BYTES; // 305
    
    private String m_ClientComputerName;     
    private String m_ClientName;     
    private String m_LoginName;     
    private String m_LoginPassword;     
    private String m_ServerIP;
    private int          m_ServerPort;
    private byte   m_ConfirmAfter;    // how many Messages to send before confirming by ConfirmReceived. all is confirmed, when no sending
    
    private void initMembers()
    {
      m_ClientComputerName = "";
      m_ClientName = "";
      m_LoginName = "";
      m_LoginPassword = "";
      m_ServerIP = "";
      m_ServerPort = 0;
      m_BytesCount = BYTESLENGTH;
      // Starts at 0, a value that setConfirmAfter_Int never stores because it clamps to 1–255.
      m_ConfirmAfter = 0;
    }
    
    public ConnectConfirm(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the fields in Connect's order and then the confirm-after byte, which is kept signed;
     * getConfirmAfter_Int turns it into 0–255.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes)
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if (intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
        m_ClientComputerName = getString(p_MessageBytes,m_ParseOffset, CLIENTCOMPUTERNAME_BYTES); m_ParseOffset += CLIENTCOMPUTERNAME_BYTES;
        m_ClientName = getString(p_MessageBytes,m_ParseOffset, CLIENTNAME_BYTES); m_ParseOffset += CLIENTNAME_BYTES;
        m_LoginName = getString(p_MessageBytes,m_ParseOffset, LOGINNAME_BYTES); m_ParseOffset += LOGINNAME_BYTES;
        m_LoginPassword = getString(p_MessageBytes,m_ParseOffset, LOGINPASSWORD_BYTES); m_ParseOffset += LOGINPASSWORD_BYTES;
        m_ServerIP = getString(p_MessageBytes,m_ParseOffset, SERVERIP_BYTES); m_ParseOffset += SERVERIP_BYTES;
        m_ServerPort = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SERVERPORT_BYTES;
        m_ConfirmAfter = getByte(p_MessageBytes,m_ParseOffset); m_ParseOffset += CONFIRMAFTER_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public String getClientComputerName() { return m_ClientComputerName; }  
    public String getClientName() { return m_ClientName; }  
    public String getLoginName() { return m_LoginName; }  
    public String getLoginPassword() { return m_LoginPassword; }  
    public String getServerIP() { return m_ServerIP; }  
    public int    getServerPort() { return m_ServerPort; }  
    public byte   getConfirmAfter() { return m_ConfirmAfter; }  
    /**
     * The 0x00FF mask turns a stored byte of -56 back into 200.
     */
    public int    getConfirmAfter_Int() { return (m_ConfirmAfter & 0x00FF); }  
    
    public ConnectConfirm()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION, OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setClientComputerName( String p_ComputerName)
    { 
      if ( p_ComputerName == null ) p_ComputerName = "";
      m_ClientComputerName = p_ComputerName; 
    }
    
    public void setClientName( String p_ClientName)
    { 
      if ( p_ClientName == null ) p_ClientName = "";
      m_ClientName = p_ClientName; 
    }
    public void setLoginName( String p_LoginName)
    { 
      if ( p_LoginName == null ) p_LoginName = "";
      m_LoginName = p_LoginName; 
    }
    public void setLoginPassword( String p_LoginPassword)
    { 
      if ( p_LoginPassword == null ) p_LoginPassword = "";
      m_LoginPassword = p_LoginPassword; 
    }
    public void setServerIP( String p_ServerIP)
    { 
      if ( p_ServerIP == null ) p_ServerIP = "";
      m_ServerIP = p_ServerIP; 
    }
    public void setServerPort( int p_ServerPort)
    { 
      if ( (p_ServerPort < 0) || (p_ServerPort > 65535) ) p_ServerPort = 0;
      m_ServerPort = p_ServerPort; 
    }
    
    /**
     * Stores the byte as given, without the 1–255 range of setConfirmAfter_Int;
     * createConnectConfirm uses this setter.
     */
    public void setConfirmAfter( byte p_ConfirmAfter)
    { 
      m_ConfirmAfter = p_ConfirmAfter; 
    }
    /**
     * Clamps to 1–255 before storing: 0 or -3 become 1, 300 becomes 255, and 200 is stored as the
     * byte -56.
     */
    public void setConfirmAfter_Int( int p_ConfirmAfter)
    { 
      if ( p_ConfirmAfter <= 0) p_ConfirmAfter = 1;
      if ( p_ConfirmAfter > 255) p_ConfirmAfter = 255;
      m_ConfirmAfter = (byte) (p_ConfirmAfter & 0x00FF); 
    }
    
    /**
     * Writes Connect's fields and then the confirm-after byte; with the default header the array
     * needs 404 bytes.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)  
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_ClientComputerName,p_MessageBytes,m_ParseOffset, CLIENTCOMPUTERNAME_BYTES);
        m_ParseOffset += SPIT_Message.setString(m_ClientName,p_MessageBytes,m_ParseOffset, CLIENTNAME_BYTES);
        m_ParseOffset += SPIT_Message.setString(m_LoginName,p_MessageBytes,m_ParseOffset, LOGINNAME_BYTES);
        m_ParseOffset += SPIT_Message.setString(m_LoginPassword,p_MessageBytes,m_ParseOffset, LOGINPASSWORD_BYTES);
        m_ParseOffset += SPIT_Message.setString(m_ServerIP,p_MessageBytes,m_ParseOffset, SERVERIP_BYTES);
        m_ParseOffset += SPIT_Message.setInt(m_ServerPort,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setByte(m_ConfirmAfter,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x05: ConnectAnswer's fields in the same order, plus a confirm-after byte
   * at the end.
   */
  public static class ConnectAnswerConfirm extends OPPart
  {
    public static final int   OPFLAG                   =  0x05;  
    public static final int   SERVERCOMPUTERNAME_BYTES =  64;
    public static final int   SERVERNAME_BYTES         =  64;
    public static final int   STEPTIME_BYTES           =  4;
    public static final int   CONNECTED_BYTES          =  1;  
    public static final int   CONFIRMAFTER_BYTES       =  1;  

    /**
     * 4 + 64 + 64 + 4 + 1 + 1 = 138, so a whole message is 237 bytes.
     */
    public static final int   BYTESLENGTH           = Header.BYTESCOUNT_BYTES + SERVERCOMPUTERNAME_BYTES + SERVERNAME_BYTES + STEPTIME_BYTES + CONNECTED_BYTES + CONFIRMAFTER_BYTES; 
    
    private String  m_ServerComputerName;     
    private String  m_ServerName;
    private boolean m_Connected;   
    private int     m_StepTime;
    private byte    m_ConfirmAfter;    // how many Messages to send before confirming by ConfirmReceived. all is confirmed, when no sending
    
    private void initMembers()
    {
      m_ServerComputerName = "";
      m_ServerName = "";
      m_Connected = false;
      m_BytesCount = BYTESLENGTH;
      m_StepTime = 40;
      // Starts at 5, unlike ConnectConfirm, which starts at 0.
      m_ConfirmAfter = 5;
    }
    
    public ConnectAnswerConfirm(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the count, the two names, the step time, the connected flag and the confirm-after
     * byte, moving the cursor by each field's own width constant.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes)
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if (intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
        m_ServerComputerName = getString(p_MessageBytes,m_ParseOffset, SERVERCOMPUTERNAME_BYTES); m_ParseOffset += SERVERCOMPUTERNAME_BYTES;
        m_ServerName = getString(p_MessageBytes,m_ParseOffset, SERVERNAME_BYTES); m_ParseOffset += SERVERNAME_BYTES;
        m_StepTime = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += STEPTIME_BYTES;
        m_Connected = getBoolean(p_MessageBytes,m_ParseOffset); m_ParseOffset += CONNECTED_BYTES;
        m_ConfirmAfter = getByte(p_MessageBytes,m_ParseOffset); m_ParseOffset += CONFIRMAFTER_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public String   getServerComputerName() { return m_ServerComputerName; }
    public String   getServerName() { return m_ServerName; }  
    public boolean  getConnected() { return m_Connected; }  
    public int      getStepTime() { return m_StepTime; }  
    public byte     getConfirmAfter() { return m_ConfirmAfter; }  
    public int      getConfirmAfter_Int() { return (m_ConfirmAfter & 0x00FF); }  
    
    public ConnectAnswerConfirm()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setServerComputerName( String p_ServerComputerName)
    { 
      if ( p_ServerComputerName == null ) p_ServerComputerName = "";
      m_ServerComputerName = p_ServerComputerName; 
    }
    
    public void setServerName( String p_ServerName)
    { 
      if ( p_ServerName == null ) p_ServerName = "";
      m_ServerName = p_ServerName; 
    }
    public void setConnected( boolean p_Connected)
    { 
      m_Connected = p_Connected; 
    }
    
    public void setStepTime( int p_StepTime_ms)
    { 
      if ( p_StepTime_ms < 0 ) p_StepTime_ms = 1;
      m_StepTime = p_StepTime_ms; 
    }
    
    public void setConfirmAfter( byte p_ConfirmAfter)
    { 
      m_ConfirmAfter = p_ConfirmAfter; 
    }
    /**
     * Same 1–255 clamp as in ConnectConfirm: 256 becomes 255 and 0 becomes 1.
     */
    public void setConfirmAfter_Int( int p_ConfirmAfter)
    { 
      if ( p_ConfirmAfter <= 0) p_ConfirmAfter = 1;
      if ( p_ConfirmAfter > 255) p_ConfirmAfter = 255;
      m_ConfirmAfter = (byte) (p_ConfirmAfter & 0x00FF); 
    }
    
    /**
     * Writes the six payload fields after the header; with the default header the array needs 237
     * bytes.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)  
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_ServerComputerName,p_MessageBytes,m_ParseOffset, SERVERCOMPUTERNAME_BYTES);
        m_ParseOffset += SPIT_Message.setString(m_ServerName,p_MessageBytes,m_ParseOffset, SERVERNAME_BYTES);
        m_ParseOffset += SPIT_Message.setInt(m_StepTime,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setBoolean(m_Connected,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setByte(m_ConfirmAfter,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x06 that carries two one-byte message numbers, first the confirmed one and
   * then the missing one.
   */
  public static class ConfirmReceived extends OPPart
  {
    public static final int   OPFLAG                    =  0x06;  
    /**
     * Each message number is one byte, so the width reuses MESSAGENUMBER_BYTES: 4 + 1 + 1 = 6, and
     * a whole message is 105 bytes.
     */
    public static final int   BYTESLENGTH              = Header.BYTESCOUNT_BYTES + Header.MESSAGENUMBER_BYTES + Header.MESSAGENUMBER_BYTES; 
    
    private byte    m_ConfirmMessageNumber;     
    private byte    m_MissingMessageNumber;
    
    private void initMembers()
    {
      m_BytesCount = BYTESLENGTH;
      m_ConfirmMessageNumber = 0;
      m_MissingMessageNumber = 0;
    }
    
    public ConfirmReceived(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the count and then the two bytes, moving the cursor by 1 after each.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes)
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if (intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
        m_ConfirmMessageNumber = getByte(p_MessageBytes,m_ParseOffset); m_ParseOffset++;
        m_MissingMessageNumber = getByte(p_MessageBytes,m_ParseOffset); m_ParseOffset++;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public byte   getConfirmMessageNumber() { return m_ConfirmMessageNumber; }
    /**
     * The 0x00FF mask gives the 0–255 value, so a stored byte of -1 reads as 255.
     */
    public int    getConfirmMessageNumber_Int() { return (m_ConfirmMessageNumber & 0x00FF); }  
    public byte   getMissingMessageNumber() { return m_MissingMessageNumber; }
    public int    getMissingMessageNumber_Int() { return (m_MissingMessageNumber & 0x00FF); }  
    
    public ConfirmReceived()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setConfirmMessageNumber( byte p_ConfirmMessageNumber)
    { 
      m_ConfirmMessageNumber = p_ConfirmMessageNumber; 
    }
    /**
     * Clamps to 0–255, so -4 stores 0 and 999 stores 255; values from 128 to 255 are held as
     * negative bytes.
     */
    public void setConfirmMessageNumber_Int( int p_ConfirmMessageNumber)
    { 
      if ( p_ConfirmMessageNumber < 0) p_ConfirmMessageNumber = 0;
      if ( p_ConfirmMessageNumber > 255) p_ConfirmMessageNumber = 255;
      m_ConfirmMessageNumber = (byte) (p_ConfirmMessageNumber & 0x00FF); 
    }
    
    /**
     * Stores the byte as given; this field has no int variant with clamping.
     */
    public void setMissingMessageNumber( byte p_MissingMessageNumber)
    { 
      m_MissingMessageNumber = p_MissingMessageNumber; 
    }

    /**
     * Writes the count, the confirmed number and the missing number; with the default header 105
     * bytes are needed.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)  
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setByte(m_ConfirmMessageNumber,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setByte(m_MissingMessageNumber,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  
  /**
   * Payload for opcode 0x03 with nothing beyond its 4-byte count, so the message is just the
   * header and that count, 103 bytes in all.
   */
  public static class Disconnect extends OPPart
  {
    public static final int   OPFLAG                    =  0x03;  
    public static final int   BYTESLENGTH               = Header.BYTESCOUNT_BYTES; 
    
    private void initMembers()
    {
      m_BytesCount = BYTESLENGTH;
    }
    
    public Disconnect(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads only the 4-byte count at the header's byte-count offset; the parse fails if fewer than
     * 4 bytes follow that offset.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes)
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if (intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    /**
     * Unlike the other no-argument constructors, this one does not set the cursor afterwards;
     * setHeader has already put it at the header's 99.
     */
    public Disconnect()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
    }

    /**
     * Writes the header and then the 4-byte count.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)  
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  
  /**
   * Payload for opcode 0x08 made only of the count field, so a message is 99 + 4 = 103 bytes.
   */
  public static class Watchdog extends OPPart
  {
    public static final int   OPFLAG                    =  0x08;  
    public static final int   BYTESLENGTH               = Header.BYTESCOUNT_BYTES; 
    
    private void initMembers()
    {
      m_BytesCount = BYTESLENGTH;
    }
    
    public Watchdog(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Succeeds whenever the header opcode is 0x08 and at least four bytes follow the header's byte
     * count.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes)
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if (intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public Watchdog()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    /**
     * Writes the header and the count, which is 4 unless setBytesCount or parse changed it.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)  
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x09 with the same 4-byte layout as Watchdog; createWatchdogAnswer builds
   * it.
   */
  public static class WatchdogAnswer extends OPPart
  {
    public static final int   OPFLAG                    =  0x09;  
    public static final int   BYTESLENGTH               = Header.BYTESCOUNT_BYTES; 
    
    private void initMembers()
    {
      m_BytesCount = BYTESLENGTH;
    }
    
    public WatchdogAnswer(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Rejects any header whose opcode is not 0x09, including a Watchdog header with 0x08.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes)
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if (intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public WatchdogAnswer()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    /**
     * Output matches Watchdog's 103 bytes except for the opcode at byte 98.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)  
    {
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  
  /**
   * Payload for opcode 0x0B: a 41-byte project ID, a 64-byte project name and a frames-per-second
   * int.
   */
  public static class ReportSPITProject extends OPPart
  {
    public static final int        OPFLAG                      =  0x0B;
    public static final int        PROJECTID_BYTES             =  41;      
    public static final int        PROJECTNAME_BYTES           =  64;  
    public static final int        FRAMESPERSECOND_BYTES       =  4;
    /**
     * 4 + 41 + 64 + 4 = 113, so a whole message is 212 bytes.
     */
    public static final int        BYTESLENGTH                 = Header.BYTESCOUNT_BYTES + PROJECTID_BYTES + PROJECTNAME_BYTES + FRAMESPERSECOND_BYTES; // 113
    
    private String m_ProjectID;  
    private String m_ProjectName;  
    private int          m_FramesPerSecond; 
    
    /**
     * Defaults: empty ID and name, 1000 frames per second, size 113.
     */
    private void initMembers()
    {
      m_ProjectID = "";
      m_ProjectName = "";
      m_BytesCount = BYTESLENGTH;
      m_FramesPerSecond = 1000;
    }
    
    public ReportSPITProject(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the count, the ID (up to 40 characters), the name (up to 63) and the frames int, in
     * that order.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
        m_ProjectID = getString(p_MessageBytes,m_ParseOffset, PROJECTID_BYTES); m_ParseOffset += PROJECTID_BYTES;
        m_ProjectName = getString(p_MessageBytes,m_ParseOffset, PROJECTNAME_BYTES); m_ParseOffset += PROJECTNAME_BYTES;
        m_FramesPerSecond = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += FRAMESPERSECOND_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public String getProjectID() { return m_ProjectID; }  
    public String getProjectName() { return m_ProjectName; }  
    public int    getFramesPerSecond() { return m_FramesPerSecond; }  
    
    public ReportSPITProject()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setProjectID( String p_ProjectID)
    {
      if ( p_ProjectID == null ) p_ProjectID = "";
      m_ProjectID = p_ProjectID;
    }
    public void setProjectName( String p_ProjectName)
    {
      if ( p_ProjectName == null ) p_ProjectName = "";
      m_ProjectName = p_ProjectName;
    }
    /**
     * No range check is made, so zero or negative values are stored and written as given.
     */
    public void setFramesPerSecond(int p_FramesPerSecond) { m_FramesPerSecond = p_FramesPerSecond; }
    
    /**
     * Writes the four fields after the header; with the default header 212 bytes are needed.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_ProjectID,p_MessageBytes,m_ParseOffset, PROJECTID_BYTES);
        m_ParseOffset += SPIT_Message.setString(m_ProjectName,p_MessageBytes,m_ParseOffset, PROJECTNAME_BYTES);
        m_ParseOffset += SPIT_Message.setInt(m_FramesPerSecond,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x0D carrying only a project ID: 4 + 41 = 45 bytes, or 144 with the header.
   */
  public static class CloseSPITProject extends OPPart
  {
    public static final int        OPFLAG                      =  0x0D;
    public static final int        PROJECTID_BYTES             =  41;      
    public static final int        BYTESLENGTH                 = Header.BYTESCOUNT_BYTES + PROJECTID_BYTES; 
    
    private String m_ProjectID;  
    
    private void initMembers()
    {
      m_ProjectID = "";
      m_BytesCount = BYTESLENGTH;
    }
    
    public CloseSPITProject(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the count and the project ID; a 41-byte ID field with no zero byte fails the parse.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
        m_ProjectID = getString(p_MessageBytes,m_ParseOffset, PROJECTID_BYTES); m_ParseOffset += PROJECTID_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public String getProjectID() { return m_ProjectID; }  
    
    public CloseSPITProject()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setProjectID( String p_ProjectID)
    {
      if ( p_ProjectID == null ) p_ProjectID = "";
      m_ProjectID = p_ProjectID;
    }
    
    /**
     * Writes the count and the ID; an ID longer than 40 characters is cut to 40.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_ProjectID,p_MessageBytes,m_ParseOffset, PROJECTID_BYTES);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x0F made only of the 4-byte count, laid out like Disconnect and Watchdog.
   */
  public static class RequestProjectTransfer extends OPPart
  {
    public static final int        OPFLAG                      =  0x0F;
    public static final int        BYTESLENGTH                 = Header.BYTESCOUNT_BYTES; 

    private void initMembers()
    {
      m_BytesCount = BYTESLENGTH;
    }
    
    public RequestProjectTransfer(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the count at the header's byte-count offset and nothing more.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public RequestProjectTransfer()
    {
      initMembers();
      m_Header    = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    /**
     * Writes the header and the count, 103 bytes with the default header.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x10 made only of the 4-byte count.
   */
  public static class StartProjectTransfer extends OPPart
  {
    public static final int        OPFLAG                      =  0x10;
    public static final int        BYTESLENGTH                 = Header.BYTESCOUNT_BYTES; 

    private void initMembers()
    {
      m_BytesCount = BYTESLENGTH;
    }
    
    public StartProjectTransfer(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * The header opcode must be 0x10. The count read replaces the default 4, so a larger count
     * from the sender is carried into getMessageBytesCount.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public StartProjectTransfer()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    /**
     * Writes m_BytesCount, which is 4 unless setBytesCount or parse changed it.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x11 made only of the 4-byte count; createEndProjectTransfer builds it.
   */
  public static class EndProjectTransfer extends OPPart
  {
    public static final int        OPFLAG                      =  0x11;
    public static final int        BYTESLENGTH                 = Header.BYTESCOUNT_BYTES; 

    private void initMembers()
    {
      m_BytesCount = BYTESLENGTH;
    }
    
    public EndProjectTransfer(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Rejects any header whose opcode is not 0x11.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public EndProjectTransfer()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    /**
     * Writes the same 103-byte layout as the other count-only payloads.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x15 describing a type: a confirmed flag, the ID, three one-byte flags,
   * group name, name, and two 8-byte longs for delay and duration.
   */
  public static class ReportSPITType extends OPPart
  {
    public static final int        OPFLAG                      =  0x15;
    public static final int        CONFIRMED_BYTES             =  1;
    public static final int        SPITTYPEID_BYTES            =  41;
    public static final int        FIXED_BYTES                 =  1;
    public static final int        REMOTE_BYTES                =  1;
    public static final int        PROJECTINDEPENDED_BYTES     =  1;
    /**
     * A 39-byte field, so a group name holds at most 38 characters.
     */
    public static final int        GROUPNAME_BYTES             =  39;
    public static final int        SPITTYPENAME_BYTES          =  64;
    public static final int        DELAY_BYTES                 =  8;
    public static final int        DURATION_BYTES              =  8;
    /**
     * 4 + 1 + 41 + 1 + 1 + 1 + 39 + 64 + 8 + 8 = 168, so a whole message is 267 bytes.
     */
    public static final int        BYTESLENGTH                 = Header.BYTESCOUNT_BYTES + CONFIRMED_BYTES + SPITTYPEID_BYTES          
                                                              + FIXED_BYTES + REMOTE_BYTES + PROJECTINDEPENDED_BYTES + GROUPNAME_BYTES
                                                              + SPITTYPENAME_BYTES + DELAY_BYTES + DURATION_BYTES;
    private boolean   m_Confirmed;
    private String    m_SPITTypeID;  
    private boolean   m_Fixed;
    private boolean   m_ServerRemote;    
    private boolean   m_ServerProjectIndepended;    
    private String    m_SPITTypeGroupName;  
    private String    m_SPITTypeName; 
      private long    m_Delay;  
      private long    m_Duration; 
    
    private void initMembers()
    {
     m_Confirmed = false;
     m_SPITTypeID = "";
     m_Fixed     = false;
     m_ServerRemote = false;
     m_ServerProjectIndepended = false;
     m_SPITTypeGroupName = "";
     m_SPITTypeName = ""; 
      m_Delay = 0;  
      m_Duration = 0; 
     m_BytesCount = BYTESLENGTH;
    }
    
    public ReportSPITType(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the fields in the order of the width constants: the flags are single bytes and the two
     * longs are little-endian 8-byte values.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
        m_Confirmed = getBoolean(p_MessageBytes,m_ParseOffset); m_ParseOffset += CONFIRMED_BYTES;
        m_SPITTypeID = getString(p_MessageBytes,m_ParseOffset, SPITTYPEID_BYTES); m_ParseOffset += SPITTYPEID_BYTES;
        m_Fixed = getBoolean(p_MessageBytes,m_ParseOffset); m_ParseOffset += FIXED_BYTES;
        m_ServerRemote = getBoolean(p_MessageBytes,m_ParseOffset); m_ParseOffset += REMOTE_BYTES;
        m_ServerProjectIndepended = getBoolean(p_MessageBytes,m_ParseOffset); m_ParseOffset += PROJECTINDEPENDED_BYTES;
        m_SPITTypeGroupName = getString(p_MessageBytes,m_ParseOffset, GROUPNAME_BYTES); m_ParseOffset += GROUPNAME_BYTES;
        m_SPITTypeName = getString(p_MessageBytes,m_ParseOffset, SPITTYPENAME_BYTES); m_ParseOffset += SPITTYPENAME_BYTES;
          m_Delay = getLong(p_MessageBytes,m_ParseOffset); m_ParseOffset += DELAY_BYTES;
          m_Duration = getLong(p_MessageBytes,m_ParseOffset); m_ParseOffset += DURATION_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public boolean  getConfirmed() { return m_Confirmed; }  
    public String   getID() { return m_SPITTypeID; }  
    public boolean  getFixed() { return m_Fixed; }
    public boolean  getServerRemote() { return m_ServerRemote; }  
    public boolean  getServerProjectIndepended() { return m_ServerProjectIndepended; }  
    public String   getGroupName() { return m_SPITTypeGroupName; }  
    public String   getName() { return m_SPITTypeName; }  
    public  long    getDelay() { return m_Delay; }  
    public  long    getDuration() { return m_Duration; } 
    
    public ReportSPITType()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setConfirmed(boolean p_Confirmed)
    { 
      m_Confirmed  = p_Confirmed; 
    }
    public void setID( String p_ID)
    { 
      if ( p_ID == null ) p_ID = "";
      m_SPITTypeID = p_ID; 
    }
    public void setFixed(boolean p_Fixed)
    { 
      m_Fixed  = p_Fixed; 
    }
    public void setServerRemote(boolean p_IsServerRemote)
    { 
      m_ServerRemote  = p_IsServerRemote; 
    }
    public void setServerProjectIndepended(boolean p_ServerProjectIndepended)
    { 
      m_ServerProjectIndepended  = p_ServerProjectIndepended; 
    }
    public void setGroupName( String p_GroupName)
    { 
      if ( p_GroupName == null ) p_GroupName = "";
      m_SPITTypeGroupName = p_GroupName; 
    }
    public void setName( String p_Name)
    { 
      if ( p_Name == null ) p_Name = "";
      m_SPITTypeName = p_Name; 
    }
    /**
     * Delay and duration are stored unchecked here, whereas ReportSPITObject's setters turn
     * negative values into 0.
     */
    public void setDelay( long p_Delay) { m_Delay = p_Delay; }
    public void setDuration( long p_Duration) { m_Duration = p_Duration; }
    
    /**
     * Writes the fields in parse order; with the default header 267 bytes are needed.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setBoolean(m_Confirmed,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_SPITTypeID,p_MessageBytes,m_ParseOffset, SPITTYPEID_BYTES);
        m_ParseOffset += SPIT_Message.setBoolean(m_Fixed,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setBoolean(m_ServerRemote,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setBoolean(m_ServerProjectIndepended,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_SPITTypeGroupName,p_MessageBytes,m_ParseOffset, GROUPNAME_BYTES);
        m_ParseOffset += SPIT_Message.setString(m_SPITTypeName,p_MessageBytes,m_ParseOffset, SPITTYPENAME_BYTES);
          m_ParseOffset += SPIT_Message.setLong(m_Delay,p_MessageBytes,m_ParseOffset);  
          m_ParseOffset += SPIT_Message.setLong(m_Duration,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x17 that carries only a type ID.
   */
  public static class RemoveSPITType extends OPPart
  {
    public static final int        OPFLAG                      =  0x17;
    public static final int        CONFIRMED_BYTES             =  1;
    public static final int        SPITTYPEID_BYTES            =  41;
    /**
     * 4 + 41 = 45, so a whole message is 144 bytes.
     */
    public static final int        BYTESLENGTH                 = Header.BYTESCOUNT_BYTES + SPITTYPEID_BYTES; 
    
    private String    m_SPITTypeID;  

    private void initMembers()
    {
     m_SPITTypeID = "";
     m_BytesCount = BYTESLENGTH;
    }
    
    public RemoveSPITType(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the count and then the type ID.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
        m_SPITTypeID = getString(p_MessageBytes,m_ParseOffset, SPITTYPEID_BYTES); m_ParseOffset += SPITTYPEID_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public String   getID() { return m_SPITTypeID; }  
    
    public RemoveSPITType()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setID( String p_ID)
    { 
      if ( p_ID == null ) p_ID = ""; 
      m_SPITTypeID = p_ID; 
    }
    
    /**
     * Writes the count and the ID after the header; an ID longer than 40 characters is cut.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_SPITTypeID,p_MessageBytes,m_ParseOffset, SPITTYPEID_BYTES);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x1F describing an object: flags, ID, name, type ID, server parameters,
   * four frame longs, value factor and value-use byte, track, remark, delay, duration and an
   * action flag.
   */
  public static class ReportSPITObject extends OPPart
  {
    public static final int        OPFLAG                      =  0x1F;
    public static final int        CONFIRMED_BYTES             =  1;
    public static final int        SPITOBJECTID_BYTES          =  41;
    public static final int        FIXED_BYTES                 =  1;
    public static final int        REMOTE_BYTES                =  1;
    public static final int        SPITOBJECTNAME_BYTES        =  64;
    public static final int        SPITTYPEID_BYTES            =  41;
    public static final int        SERVERPARAMS_BYTES          =  64;
    public static final int        FRAMESTART_BYTES            =  8;
    public static final int        FRAMELENGTH_BYTES           =  8;
    public static final int        FRAMEFADELENGTH_BYTES       =  8;
    public static final int        FRAMEFADEOUTLENGTH_BYTES    =  8;
    public static final int        VALUEFACTOR_BYTES           =  4;
    public static final int        VALUEUSE_BYTES              =  1;
    public static final int        TRACK_BYTES                 =  4;
    public static final int        REMARK_BYTES                =  64;
    public static final int        DELAY_BYTES                 =  8;
    public static final int        DURATION_BYTES              =  8;
    public static final int        ACTIONASSIGNED_BYTES        =  1;
    /**
     * The widths add up to 339, so a whole message is 438 bytes.
     */
    public static final int        BYTESLENGTH                 = Header.BYTESCOUNT_BYTES + CONFIRMED_BYTES + SPITOBJECTID_BYTES + FIXED_BYTES   
                                                                + REMOTE_BYTES + SPITOBJECTNAME_BYTES + SPITTYPEID_BYTES         
                                                                + SERVERPARAMS_BYTES + FRAMESTART_BYTES + FRAMELENGTH_BYTES + FRAMEFADELENGTH_BYTES + FRAMEFADEOUTLENGTH_BYTES
                                                                + VALUEFACTOR_BYTES + VALUEUSE_BYTES + TRACK_BYTES + REMARK_BYTES + DELAY_BYTES + DURATION_BYTES
                                                                + ACTIONASSIGNED_BYTES;
    private boolean   m_Confirmed;
    private String    m_SPITObjectID;  
    /**
     * A boxed Boolean, unlike the other flags; setFixed and getFixed box and unbox it, and this
     * class never assigns it null.
     */
    private Boolean   m_Fixed;
    private boolean   m_ServerRemote;    
    private String    m_SPITObjectName;    
    private String    m_SPITTypeID;    
    private String    m_ServerParams;
    private long      m_FrameStart; 
    private long      m_FrameLength;
    private long      m_FrameFadeInLength;
    private long      m_FrameFadeOutLength;
    private int       m_ValueFactor; 
    private byte      m_ValueUse;
    private int       m_Track; 
    private String    m_Remark; 
    private long      m_Delay;
    private long      m_Duration;
    private boolean   m_ActionAssigned;
    
    /**
     * Value use starts as VALUEUSE_DISCARD, and every string starts empty so fillBytes can write
     * any field before the setters run.
     */
    private void initMembers()
    {
      m_Confirmed = false;
      m_SPITObjectID = "";
      m_Fixed = false;
      m_ServerRemote = false;
      m_SPITObjectName = "";
      m_SPITTypeID = "";
      m_ServerParams = "";
      m_FrameStart = 0;
      m_FrameLength = 0;
      m_FrameFadeInLength = 0;
      m_FrameFadeOutLength = 0;
      m_ValueFactor = 0;
      m_ValueUse = VALUEUSE_DISCARD;
      m_Track = 0;
      m_Remark = ""; 
      m_Delay = 0;
      m_Duration = 0; 
      m_ActionAssigned = false;
      m_BytesCount = BYTESLENGTH;
    }
    
    public ReportSPITObject(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * After the count it reads 18 fields in order, among them five strings and six 8-byte longs;
     * any failure returns false with the earlier fields already replaced.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
        m_Confirmed = getBoolean(p_MessageBytes,m_ParseOffset); m_ParseOffset += CONFIRMED_BYTES;
        m_SPITObjectID = getString(p_MessageBytes,m_ParseOffset, SPITOBJECTID_BYTES); m_ParseOffset += SPITOBJECTID_BYTES;
        m_Fixed = getBoolean(p_MessageBytes,m_ParseOffset); m_ParseOffset += FIXED_BYTES;
        m_ServerRemote = getBoolean(p_MessageBytes,m_ParseOffset); m_ParseOffset += REMOTE_BYTES;
        m_SPITObjectName = getString(p_MessageBytes,m_ParseOffset, SPITOBJECTNAME_BYTES); m_ParseOffset += SPITOBJECTNAME_BYTES;
        m_SPITTypeID = getString(p_MessageBytes,m_ParseOffset, SPITTYPEID_BYTES); m_ParseOffset += SPITTYPEID_BYTES;
        m_ServerParams = getString(p_MessageBytes,m_ParseOffset, SERVERPARAMS_BYTES); m_ParseOffset += SERVERPARAMS_BYTES;
        m_FrameStart = getLong(p_MessageBytes,m_ParseOffset); m_ParseOffset += FRAMESTART_BYTES;
        m_FrameLength = getLong(p_MessageBytes,m_ParseOffset); m_ParseOffset += FRAMELENGTH_BYTES;
        m_FrameFadeInLength = getLong(p_MessageBytes,m_ParseOffset); m_ParseOffset += FRAMEFADELENGTH_BYTES;
        m_FrameFadeOutLength = getLong(p_MessageBytes,m_ParseOffset); m_ParseOffset += FRAMEFADEOUTLENGTH_BYTES;
        m_ValueFactor = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += VALUEFACTOR_BYTES;
        m_ValueUse = getByte(p_MessageBytes,m_ParseOffset); m_ParseOffset += VALUEUSE_BYTES;
        m_Track = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += TRACK_BYTES;
        m_Remark = getString(p_MessageBytes,m_ParseOffset, REMARK_BYTES); m_ParseOffset += REMARK_BYTES;
        m_Delay = getLong(p_MessageBytes,m_ParseOffset); m_ParseOffset += DELAY_BYTES;
        m_Duration = getLong(p_MessageBytes,m_ParseOffset); m_ParseOffset += DURATION_BYTES;
        m_ActionAssigned = getBoolean(p_MessageBytes,m_ParseOffset); m_ParseOffset += ACTIONASSIGNED_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public boolean  getConfirmed() { return m_Confirmed; }  
    public String   getID() { return m_SPITObjectID; }  
    public boolean  getFixed() { return m_Fixed; }
    public boolean  getServerRemote() { return m_ServerRemote; }  
    public String   getName() { return m_SPITObjectName; } 
    public String   getSPITTypeID() { return m_SPITTypeID; } 
    public String   getServerParams() { return m_ServerParams; }  
    public long     getFrameStart() { return m_FrameStart; }  
    public long     getFrameLength() { return m_FrameLength; }  
    public long     getFrameFadeInLength() { return m_FrameFadeInLength; }  
    public long     getFrameFadeOutLength() { return m_FrameFadeOutLength; }  
    public int      getValueFactor() { return m_ValueFactor; }  
    public byte     getValueUse() { return m_ValueUse; }  
    public int      getTrack() { return m_Track; }  
    public String   getRemark() { return m_Remark; }
    public  long    getDelay() { return m_Delay; }  
    public  long    getDuration() { return m_Duration; } 
    public  boolean getActionAssigned() { return m_ActionAssigned; }  
    
    public ReportSPITObject()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setConfirmed(boolean p_Confirmed)
    { 
      m_Confirmed  = p_Confirmed; 
    }
    public void setID( String p_ID)
    { 
      if ( p_ID == null ) p_ID = ""; 
      m_SPITObjectID = p_ID; 
    }
    public void setFixed(boolean p_Fixed)
    { 
      m_Fixed  = p_Fixed; 
    }
    public void setServerRemote(boolean p_IsRemote)
    { 
      m_ServerRemote  = p_IsRemote; 
    }
    public void setName( String p_Name)
    { 
      if ( p_Name == null ) p_Name = ""; 
      m_SPITObjectName = p_Name; 
    }
    public void setSPITTypeID( String p_ID)
    { 
      if ( p_ID == null ) p_ID = ""; 
      m_SPITTypeID = p_ID; 
    }
    public void setServerParams( String p_Parameters)
    { 
      if ( p_Parameters == null ) p_Parameters = ""; 
      m_ServerParams = p_Parameters; 
    }
    public void setFrameStart( long p_StartTime) { m_FrameStart = p_StartTime; } 
    public void setFrameLength( long p_Length) { m_FrameLength = p_Length; }
    public void setFrameFadeInLength( long p_FadeInTime) { m_FrameFadeInLength = p_FadeInTime; }
    public void setFrameFadeOutLength( long p_FadeOutTime) { m_FrameFadeOutLength = p_FadeOutTime; }
    public void setValueFactor( int p_ValueFactor) { m_ValueFactor = p_ValueFactor; }
    /**
     * Stored as given; VALUEUSE_DISCARD, VALUEUSE_INRANGE and VALUEUSE_OVERRIDE are the named
     * values 0–2.
     */
    public void setValueUse( byte p_ValueUse) { m_ValueUse = p_ValueUse; }
    public void setTrack( int p_Track) { m_Track = p_Track; }
    public void setRemark( String p_Description)
    { 
      if ( p_Description == null ) p_Description = ""; 
      m_Remark = p_Description; 
    }
    /**
     * A negative delay or duration is stored as 0, so -10 becomes 0.
     */
    public void setDelay( long p_Delay) { if (p_Delay < 0) p_Delay = 0; m_Delay = p_Delay; }
    public void setDuration( long p_Duration) { if (p_Duration < 0) p_Duration = 0; m_Duration = p_Duration; }
    public void setActionAssigned( boolean p_ActionAssigned ) { m_ActionAssigned = p_ActionAssigned; }
    
    /**
     * Writes the 18 fields after the count in parse order; the remark sits between track and delay
     * on the wire. With the default header the array needs 438 bytes.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setBoolean(m_Confirmed,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_SPITObjectID,p_MessageBytes,m_ParseOffset, SPITOBJECTID_BYTES);
        m_ParseOffset += SPIT_Message.setBoolean(m_Fixed,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setBoolean(m_ServerRemote,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_SPITObjectName,p_MessageBytes,m_ParseOffset, SPITOBJECTNAME_BYTES);
        m_ParseOffset += SPIT_Message.setString(m_SPITTypeID,p_MessageBytes,m_ParseOffset, SPITTYPEID_BYTES);
        m_ParseOffset += SPIT_Message.setString(m_ServerParams,p_MessageBytes,m_ParseOffset, SERVERPARAMS_BYTES);
        m_ParseOffset += SPIT_Message.setLong(m_FrameStart,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setLong(m_FrameLength,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setLong(m_FrameFadeInLength,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setLong(m_FrameFadeOutLength,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setInt(m_ValueFactor,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setByte(m_ValueUse,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setInt(m_Track,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_Remark,p_MessageBytes,m_ParseOffset, REMARK_BYTES);
        m_ParseOffset += SPIT_Message.setLong(m_Delay,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setLong(m_Duration,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setBoolean(m_ActionAssigned,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x21 that carries only an object ID: 45 bytes, or 144 with the header.
   */
  public static class RemoveSPITObject extends OPPart
  {
    public static final int        OPFLAG                      =  0x21;
    public static final int        SPITOBJECTID_BYTES          =  41;
    public static final int        BYTESLENGTH                 = Header.BYTESCOUNT_BYTES + SPITOBJECTID_BYTES; 
    
    private String    m_SPITObjectID;  

    private void initMembers()
    {
     m_SPITObjectID = "";
     m_BytesCount = BYTESLENGTH;
    }
    
    public RemoveSPITObject(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the count and then the object ID.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
        m_SPITObjectID = getString(p_MessageBytes,m_ParseOffset, SPITOBJECTID_BYTES); m_ParseOffset += SPITOBJECTID_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public String   getID() { return m_SPITObjectID; }  
    
    public RemoveSPITObject()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setID( String p_ID)
    { 
      if ( p_ID == null ) p_ID = ""; 
      m_SPITObjectID = p_ID; 
    }
    
    /**
     * Writes the count and the ID. createRemoveSPITObject passes its ID without a null check, and
     * setID turns null into an empty string.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_SPITObjectID,p_MessageBytes,m_ParseOffset, SPITOBJECTID_BYTES);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x25: player ID and name, a player-type byte, a running flag and an 8-byte
   * time.
   */
  public static class PlaySPITStart extends OPPart
  {
    public static final int        OPFLAG                   =  0x25;
    public static final int        PLAYERID_BYTES           =  41;    
    public static final int        PLAYERNAME_BYTES         =  64;   
    public static final int        PLAYERTYPE_BYTES         =  1;   
    public static final int        PLAYERISRUNNING_BYTES    =  1;   
    public static final int        TIME_BYTES               =  8;  
    /**
     * 4 + 41 + 64 + 1 + 1 + 8 is the payload size, so a whole message is 218 bytes.
     */
    public static final int        BYTESLENGTH              = Header.BYTESCOUNT_BYTES + PLAYERID_BYTES + PLAYERNAME_BYTES + PLAYERTYPE_BYTES
                                                              + PLAYERISRUNNING_BYTES + TIME_BYTES; // 119
    
    private String    m_PlayerID;  
    private String    m_PlayerName;  
    private byte      m_PlayerType;  
    private boolean   m_PlayerIsRunning;    
    private  long     m_Time;  
    
    private void initMembers()
    {
     m_PlayerID = "";
     m_PlayerName = "";
     // The player type starts as PLAYERTYPE_DISCRETE, which is 0.
     m_PlayerType = PLAYERTYPE_DISCRETE;
     m_Time = 0;  
     m_PlayerIsRunning = false;
     m_BytesCount = BYTESLENGTH;
    }
    
    public PlaySPITStart(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the count, ID, name, type byte, running flag and the 8-byte time, in that order.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
        m_PlayerID = getString(p_MessageBytes,m_ParseOffset, PLAYERID_BYTES); m_ParseOffset += PLAYERID_BYTES;
        m_PlayerName = getString(p_MessageBytes,m_ParseOffset, PLAYERNAME_BYTES); m_ParseOffset += PLAYERNAME_BYTES;
        m_PlayerType = getByte(p_MessageBytes,m_ParseOffset); m_ParseOffset += PLAYERTYPE_BYTES;
        m_PlayerIsRunning = getBoolean(p_MessageBytes,m_ParseOffset); m_ParseOffset += PLAYERISRUNNING_BYTES;
        m_Time = getLong(p_MessageBytes,m_ParseOffset); m_ParseOffset += TIME_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public String   getPlayerID() { return m_PlayerID; }
    public String   getPlayerName() { return m_PlayerName; }  
    public byte     getPlayerType() { return m_PlayerType; }  
    public boolean  getPlayerIsRunning() { return m_PlayerIsRunning; }  
    public long     getTime() { return m_Time; } 
    
    public PlaySPITStart()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setPlayerID( String p_PlayerID)
    {
      if ( p_PlayerID == null ) p_PlayerID = "";
      m_PlayerID = p_PlayerID;
    }
    public void setPlayerName( String p_PlayerName)
    {
      if ( p_PlayerName == null ) p_PlayerName = "";
      m_PlayerName = p_PlayerName;
    }
    /**
     * Any byte is stored; only 0, 1 and 2 have named constants.
     */
    public void setPlayerType(byte p_PlayerType) { m_PlayerType = p_PlayerType; }
    public void setPlayerIsRunning( boolean p_IsPlaying)
    {
      m_PlayerIsRunning = p_IsPlaying;
    }
    public void setTime(long p_Time) { m_Time = p_Time; }
    
    /**
     * Writes the six fields after the header; with the default header 218 bytes are needed.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_PlayerID,p_MessageBytes,m_ParseOffset, PLAYERID_BYTES);
        m_ParseOffset += SPIT_Message.setString(m_PlayerName,p_MessageBytes,m_ParseOffset, PLAYERNAME_BYTES);
        m_ParseOffset += SPIT_Message.setByte(m_PlayerType,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setBoolean(m_PlayerIsRunning,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setLong(m_Time,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x26: player ID, object ID, a frame long, a pre-position flag, an int value
   * and a value-flag byte.
   */
  public static class PlaySPITObject extends OPPart
  {
    public static final int        OPFLAG                 =  0x26;
    public static final int        PLAYERID_BYTES         =  41;      
    public static final int        SPITOBJECTID_BYTES     =  41;   
    public static final int        FRAMEINSIDEOBJECT_BYTES=  8;  
    public static final int        PLAYPREPOSITION_BYTES  =  1;  
      public static final int      VALUE_BYTES            =  4;        
      public static final int      VALUEFLAG_BYTES        =  1;        
    /**
     * A whole message is 99 + 100 = 199 bytes.
     */
    public static final int        BYTESLENGTH            = Header.BYTESCOUNT_BYTES + PLAYERID_BYTES + SPITOBJECTID_BYTES + FRAMEINSIDEOBJECT_BYTES + PLAYPREPOSITION_BYTES + VALUE_BYTES + VALUEFLAG_BYTES; // 100
    
    private String    m_PlayerID;  
    private String    m_SPITObjectID;  
    private long      m_FrameInsideObject;  
    private boolean   m_PlayPrePosition;   
    private int       m_Value;
    private byte      m_ValueFlag;
    
    /**
     * m_PlayPrePosition is not reset here, so a new object keeps Java's default of false.
     */
    private void initMembers()
    {
     m_PlayerID = "";
     m_SPITObjectID = "";
     m_FrameInsideObject = 0;  
     m_Value = 0;  
     m_ValueFlag = VALUEFLAG_DIRECT;  
     m_BytesCount = BYTESLENGTH;
    }
    
    public PlaySPITObject(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the count and the six fields after the header; the value flag is the last byte and is
     * kept signed.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
       m_PlayerID = getString(p_MessageBytes,m_ParseOffset, PLAYERID_BYTES); m_ParseOffset += PLAYERID_BYTES;
       m_SPITObjectID = getString(p_MessageBytes,m_ParseOffset, SPITOBJECTID_BYTES); m_ParseOffset += SPITOBJECTID_BYTES;
       m_FrameInsideObject = getLong(p_MessageBytes,m_ParseOffset); m_ParseOffset += FRAMEINSIDEOBJECT_BYTES;
       m_PlayPrePosition = getBoolean(p_MessageBytes,m_ParseOffset); m_ParseOffset += PLAYPREPOSITION_BYTES;
       m_Value = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += VALUE_BYTES;
       m_ValueFlag = getByte(p_MessageBytes,m_ParseOffset); m_ParseOffset += VALUEFLAG_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public String   getPlayerID() { return m_PlayerID; }
    public String   getID() { return m_SPITObjectID; }  
    public long     getFrameInsideObject() { return m_FrameInsideObject; }  
    public boolean  getPlayPrePosition() { return m_PlayPrePosition; }  
    public int      getValue() { return m_Value; }  
    public byte     getValueFlag() { return m_ValueFlag; } 
    
    public PlaySPITObject()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setPlayerID( String p_PlayerID)
    {
      if ( p_PlayerID == null ) p_PlayerID = "";
      m_PlayerID = p_PlayerID;
    }    
    public void setID( String p_ID)
    {
      if ( p_ID == null ) p_ID = "";
      m_SPITObjectID = p_ID;
    }
    public void setFrameInsideObject(long p_TimeInside) { m_FrameInsideObject = p_TimeInside; }
    public void setPlayPrePosition( boolean p_PlayOldPosition)
    {
      m_PlayPrePosition = p_PlayOldPosition;
    }
    public void setValue(int p_Value) { m_Value = p_Value; }
    /**
     * VALUEFLAG_DIRECT, VALUEFLAG_INCREASE and VALUEFLAG_DECREASE are the named values 0–2; other
     * values are stored too.
     */
    public void setValueFlag(byte p_ValueFlag) { m_ValueFlag = p_ValueFlag; }
    
    /**
     * Writes the fields in parse order; with the default header 199 bytes are needed.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_PlayerID,p_MessageBytes,m_ParseOffset, PLAYERID_BYTES);
        m_ParseOffset += SPIT_Message.setString(m_SPITObjectID,p_MessageBytes,m_ParseOffset, SPITOBJECTID_BYTES);
        m_ParseOffset += SPIT_Message.setLong(m_FrameInsideObject,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setBoolean(m_PlayPrePosition,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setInt(m_Value,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setByte(m_ValueFlag,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x27 that carries only a player ID: 45 bytes, or 144 with the header.
   */
  public static class PlaySPITEnd extends OPPart
  {
    public static final int        OPFLAG                =  0x27;
    public static final int        PLAYERID_BYTES        =  41;   
    public static final int        BYTESLENGTH           = Header.BYTESCOUNT_BYTES + PLAYERID_BYTES;   // 45
    
    private String    m_PlayerID;  
    
    private void initMembers()
    {
     m_PlayerID = "";
     m_BytesCount = BYTESLENGTH;
    }
    
    public PlaySPITEnd(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the count and then the player ID.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
        m_PlayerID = getString(p_MessageBytes,m_ParseOffset, PLAYERID_BYTES); m_ParseOffset += PLAYERID_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public String getPlayerID()      { return m_PlayerID; }
    
    public PlaySPITEnd()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setPlayerID( String p_PlayerID)
    {
      if ( p_PlayerID == null ) p_PlayerID = "";
      m_PlayerID = p_PlayerID;
    }
    
    /**
     * Writes the count and the player ID; an ID longer than 40 characters is cut.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_PlayerID,p_MessageBytes,m_ParseOffset, PLAYERID_BYTES);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Payload for opcode 0x28 reporting an object ID, a frame long and an int value: 57 bytes, or
   * 156 with the header.
   */
  public static class ReportPlayStatus extends OPPart
  {
    public static final int        OPFLAG                  =  0x28;
    public static final int        SPITOBJECTID_BYTES      =  41;   
    public static final int        FRAMEINSIDEOBJECT_BYTES =  8;  
      public static final int      VALUE_BYTES             =  4;        
    public static final int        BYTESLENGTH             = Header.BYTESCOUNT_BYTES + SPITOBJECTID_BYTES + FRAMEINSIDEOBJECT_BYTES + VALUE_BYTES; // 57
    
    private String    m_SPITObjectID;  
    private long      m_FrameInsideObject;  
    private int       m_Value;
    
    private void initMembers()
    {
     m_SPITObjectID = "";
     m_FrameInsideObject = 0;
     m_Value = 0;
     m_BytesCount = BYTESLENGTH;
    }
    
    public ReportPlayStatus(Header p_Header)
    {
      super(p_Header,OPFLAG);
      initMembers();
    }
    
    /**
     * Reads the count, object ID, frame and value, in that order.
     */
    @Override
    public boolean parse(byte[] p_MessageBytes) 
    {
      if ( p_MessageBytes == null )  return false;
      if ( m_Header == null ) return false;
      
      int intOPFlag = m_Header.getOPFlag();
      if ( intOPFlag != OPFLAG ) return false;
      try 
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_BytesCount = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += SPIT_Message.Header.BYTESCOUNT_BYTES; 
       m_SPITObjectID = getString(p_MessageBytes,m_ParseOffset, SPITOBJECTID_BYTES); m_ParseOffset += SPITOBJECTID_BYTES;
       m_FrameInsideObject = getLong(p_MessageBytes,m_ParseOffset); m_ParseOffset += FRAMEINSIDEOBJECT_BYTES;
       m_Value = getInt(p_MessageBytes,m_ParseOffset); m_ParseOffset += VALUE_BYTES;
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }  
    
    public String   getID() { return m_SPITObjectID; }  
    public long     getFrameInsideObject() { return m_FrameInsideObject; }  
    public int      getValue() { return m_Value; } 
    
    public ReportPlayStatus()
    {
      initMembers();
      m_Header  = new Header(SPITVERSION,OPFLAG);
      super.setHeader(m_Header);
      m_ParseOffset = Header.BYTESLENGTH;
    }

    public void setID( String p_ID)
    {
      if ( p_ID == null ) p_ID = "";
      m_SPITObjectID = p_ID;
    }
    public void setFrameInsideObject(long p_TimeInside) { m_FrameInsideObject = p_TimeInside; }
    public void setValue(int p_Value) { m_Value = p_Value; }
    
    /**
     * Writes the same four fields; createReportPlayStatus fills them from the object and its
     * action status.
     */
    @Override
    public boolean fillBytes(byte[] p_MessageBytes)    
    { 
      if ( p_MessageBytes == null ) return false;
      if ( m_Header == null ) return false;
      if ( m_Header.fillBytes(p_MessageBytes) == false ) return false;
      
      try
      {
        m_ParseOffset = m_Header.getBytesCount();
        m_ParseOffset += SPIT_Message.setInt(m_BytesCount,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setString(m_SPITObjectID,p_MessageBytes,m_ParseOffset, SPITOBJECTID_BYTES);
        m_ParseOffset += SPIT_Message.setLong(m_FrameInsideObject,p_MessageBytes,m_ParseOffset);
        m_ParseOffset += SPIT_Message.setInt(m_Value,p_MessageBytes,m_ParseOffset);
      }
      catch ( Exception e) 
      {
        return false;
      }
      return true;
    }
  }
  
  // **************************************************************************************************
  
  private Header            m_Header;
  /**
   * Payload built from m_Header's opcode; it is null when the opcode is unmapped or parsing
   * failed.
   */
  private OPPart            m_OPPart;
  /**
   * The message's own buffer. setMessageBytes fills it from a pooled or new array, or fillBytes
   * allocates it, and getMessageBytes returns this array itself, not a copy.
   */
  private byte[]            m_MessageBytes = null;
  
  /**
   * Named values for ReportSPITObject's value-use byte.
   */
  public static final byte VALUEUSE_DISCARD        = 0;
  public static final byte VALUEUSE_INRANGE        = 1;
  public static final byte VALUEUSE_OVERRIDE       = 2;
 
  /**
   * Named values for PlaySPITStart's player-type byte.
   */
  public static final byte PLAYERTYPE_MAIN         = 2;
  public static final byte PLAYERTYPE_CONTINIOUS   = 1;
  public static final byte PLAYERTYPE_DISCRETE     = 0;

  /**
   * Named values for PlaySPITObject's value-flag byte.
   */
  public static final byte VALUEFLAG_DIRECT        = 0;
  public static final byte VALUEFLAG_INCREASE      = 1;
  public static final byte VALUEFLAG_DECREASE      = 2;

  // **************************************************************************************************
  
  private void initMembers()
  {
    // Clears all three references before the constructor builds the payload.
    m_MessageBytes = null;
    m_Header = null;
    m_OPPart = null;
  }
  
  /**
   * Builds an empty message for an opcode through createOPPart, with header and payload sharing
   * one Header object. An unmapped opcode leaves both null, so getOPFlag returns -1 and
   * getMessageBytes returns null.
   */
  public SPIT_Message(int p_OPFlag)
  {
    initMembers();
    
    m_OPPart = SPIT_Message.createOPPart(p_OPFlag);
    if ( m_OPPart == null ) return;
    m_Header = m_OPPart.getHeader();
    if ( m_Header == null ) 
    {
      m_OPPart = null;
      return;
    }
  }
  
  /**
   * Copies the first p_DataLength bytes of a received array into the message's own buffer. The old
   * buffer is kept when it is big enough; otherwise one comes from getDataBytes. Invalid input
   * (null, a length of zero or less, or a length beyond the array) drops the buffer, which makes
   * parse return null. Bytes past p_DataLength are zeroed so nothing from an earlier message is
   * left behind.
   */
  public void setMessageBytes(byte[] p_MessageBytes, int p_DataLength)
  {
    if ( (p_MessageBytes == null) || (p_DataLength <= 0) || (p_DataLength > p_MessageBytes.length) )
    {
      m_MessageBytes = null;
      return;
    }
    if ( (m_MessageBytes == null) || (m_MessageBytes.length < p_DataLength) ) m_MessageBytes = getDataBytes(p_DataLength);
    // The comparison uses the size of the payload currently held, which for a pooled or new
    // instance is its last or default size, such as 403 for an unparsed Connect. A mismatch is
    // only printed, and the copy goes ahead.
    if (p_DataLength != getMessageBytesCount() ) System.out.println("SPIT_Message setMessageBytes Bytelength " +  getMessageBytesCount() + " Wrong Readen ByteLength " + p_DataLength); 
    System.arraycopy(p_MessageBytes, 0,m_MessageBytes,0,p_DataLength); 
    if ( m_MessageBytes.length > p_DataLength ) Arrays.fill(m_MessageBytes, p_DataLength, m_MessageBytes.length, (byte) 0);
  }
  
  /**
   * Decodes m_MessageBytes: a fresh Header is parsed, its opcode picks the payload class, and the
   * payload reads from the header's byte count. A header failure clears both fields and returns
   * null. An unmapped opcode returns null but keeps the parsed header. A payload failure clears
   * both fields. Past the null-buffer check, the previous header and payload are replaced in every
   * case.
   */
  public OPPart parse()
  {
    if ( m_MessageBytes == null ) return null;
    
    m_OPPart = null;
    m_Header = new Header();
    if ( !m_Header.parse(m_MessageBytes) ) 
    {
      m_Header = null;
      m_OPPart = null;
      return m_OPPart;
    }
    
    m_OPPart = SPIT_Message.createOPPart(m_Header);
    if ( m_OPPart != null )
    {
      if ( !m_OPPart.parse(m_MessageBytes) ) 
      {
        m_Header = null;
        m_OPPart = null;
      }
    }
      
    return m_OPPart;
  }
  
  public Header getHeader()
  {
    return m_Header;
  }
  
  public OPPart getOPPart()
  {
    return m_OPPart;
  }
  
  public int getOPFlag()
  {
    if ( m_Header == null ) return -1;
    return m_Header.getOPFlag();
  }
  
  /**
   * -1 when there is no header; otherwise 0–255 through the 0xFF mask.
   */
  public int getMessageNumber()
  {
    if ( m_Header == null ) return -1;
    return m_Header.getMessageNumber() & 0x00FF;
  }
  
  /**
   * Allocates a buffer only when none exists. A buffer kept from an earlier setMessageBytes is
   * reused and must be long enough for the current payload, or the payload's write throws and
   * false comes back.
   */
  private boolean fillBytes()
  {
    if ( m_OPPart == null ) return false;
    if ( m_MessageBytes == null ) m_MessageBytes = SPIT_Message.createByteArray(m_OPPart);
  
    return m_OPPart.fillBytes(m_MessageBytes);
  }

  /**
   * Header count plus payload count, or 0 when there is no payload.
   */
  public int getMessageBytesCount()
  {
   return SPIT_Message.getMessageBytesCount(m_OPPart);
  }
  
  /**
   * Serializes header and payload into the buffer on every call and returns that buffer itself. A
   * reused buffer can be longer than getMessageBytesCount(), so that count, not the array length,
   * marks the end of the message. Returns null when there is no payload or the write fails.
   */
  public byte[] getMessageBytes()
  {
    if ( m_OPPart == null ) return null;
    if ( fillBytes() == false ) return null;
    return m_MessageBytes;
  }
  
  /**
   * Takes a pooled or new Connect message and sets every payload field. Header fields such as the
   * message number and the IDs keep whatever a reused instance last held. The port passes through
   * setServerPort's range check.
   */
  public static SPIT_Message createConnect(
        String    p_ClientComputerName, 
        String    p_ClientName,    
        String    p_LoginName,     
        String    p_LoginPassword,
        String    p_ServerIP,     
        int       p_Serverport
        )
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(Connect.OPFLAG);
    Connect o_Connect = (Connect) o_SPIT_Message.getOPPart();
    o_Connect.setClientComputerName(p_ClientComputerName);
    o_Connect.setClientName(p_ClientName);
    o_Connect.setLoginName(p_LoginName);
    o_Connect.setLoginPassword(p_LoginPassword);
    o_Connect.setServerIP(p_ServerIP);
    o_Connect.setServerPort(p_Serverport);
    return o_SPIT_Message;
  }
  
  /**
   * ConnectAnswer version of the same pattern; setStepTime turns a negative step time into 1.
   */
  public static SPIT_Message createConnectAnswer(
        boolean   p_ConnectOK,
        String    p_ServerComputerName, 
        String    p_ServerName,
        int       p_ServerStepTime
        )
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(ConnectAnswer.OPFLAG);
    ConnectAnswer o_ConnectAnswer = (ConnectAnswer) o_SPIT_Message.getOPPart();
    o_ConnectAnswer.setConnected(p_ConnectOK);
    o_ConnectAnswer.setServerComputerName(p_ServerComputerName);
    o_ConnectAnswer.setServerName(p_ServerName);
    o_ConnectAnswer.setStepTime(p_ServerStepTime);
    return o_SPIT_Message;
  }
  
  /**
   * Uses the raw-byte setConfirmAfter, so 0 is sent as 0 rather than being clamped to 1.
   */
  public static SPIT_Message createConnectConfirm(
        String    p_ClientComputerName, 
        String    p_ClientName,    
        String    p_LoginName,     
        String    p_LoginPassword,
        String    p_ServerIP,     
        int       p_Serverport, 
        byte      p_ConfirmAfter
        )
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(ConnectConfirm.OPFLAG);
    ConnectConfirm o_ConnectConfirm = (ConnectConfirm) o_SPIT_Message.getOPPart();
    o_ConnectConfirm.setClientComputerName(p_ClientComputerName);
    o_ConnectConfirm.setClientName(p_ClientName);
    o_ConnectConfirm.setLoginName(p_LoginName);
    o_ConnectConfirm.setLoginPassword(p_LoginPassword);
    o_ConnectConfirm.setServerIP(p_ServerIP);
    o_ConnectConfirm.setServerPort(p_Serverport);
    o_ConnectConfirm.setConfirmAfter(p_ConfirmAfter);
    return o_SPIT_Message;
  }
  
  /**
   * Same pattern as createConnectAnswer plus the confirm-after byte, which is also written as
   * given.
   */
  public static SPIT_Message createConnectAnswerConfirm(
        boolean    p_ConnectOK,
        String    p_ServerComputerName, 
        String    p_ServerName,
        int       p_ServerStepTime,
        byte      p_ConfirmAfter
        )
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(ConnectAnswerConfirm.OPFLAG);
    ConnectAnswerConfirm o_ConnectAnswerConfirm = (ConnectAnswerConfirm) o_SPIT_Message.getOPPart();
    o_ConnectAnswerConfirm.setConnected(p_ConnectOK);
    o_ConnectAnswerConfirm.setServerComputerName(p_ServerComputerName);
    o_ConnectAnswerConfirm.setServerName(p_ServerName);
    o_ConnectAnswerConfirm.setStepTime(p_ServerStepTime);
    o_ConnectAnswerConfirm.setConfirmAfter(p_ConfirmAfter);
    return o_SPIT_Message;
  }
  
  /**
   * Both message numbers go in as raw bytes with no range step.
   */
  public static SPIT_Message createConfirmReceived(
        byte      p_ConfirmMessageNumber,
        byte      p_MissingMessageNumber
        )
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(ConfirmReceived.OPFLAG);
    ConfirmReceived o_ConfirmReceived = (ConfirmReceived) o_SPIT_Message.getOPPart();
    o_ConfirmReceived.setConfirmMessageNumber(p_ConfirmMessageNumber);
    o_ConfirmReceived.setMissingMessageNumber(p_MissingMessageNumber);
    return o_SPIT_Message;
  }
  
  /**
   * Has no payload fields to set; the message is the header plus a 4-byte count.
   */
  public static SPIT_Message createDisconnect()
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(Disconnect.OPFLAG);
    return o_SPIT_Message;
  }
  
  /**
   * Frames per second is stored without a range check, and null strings become empty.
   */
  public static SPIT_Message createReportSPITProject(
          String    p_ProjectID, 
          String    p_ProjectName,
          int       p_FramesPerSecond
          )
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(ReportSPITProject.OPFLAG);
    ReportSPITProject o_ReportSPITProject = (ReportSPITProject) o_SPIT_Message.getOPPart();
    o_ReportSPITProject.setProjectID(p_ProjectID);
    o_ReportSPITProject.setProjectName(p_ProjectName);
    o_ReportSPITProject.setFramesPerSecond(p_FramesPerSecond);
    return o_SPIT_Message;
  }
  
  /**
   * A null project ID becomes an empty string through setProjectID.
   */
  public static SPIT_Message createCloseSPITProject(
          String    p_ProjectID
          )
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(SPIT_Message.CloseSPITProject.OPFLAG);
    CloseSPITProject o_CloseSPITProject = (CloseSPITProject) o_SPIT_Message.getOPPart();
    o_CloseSPITProject.setProjectID(p_ProjectID);
    return o_SPIT_Message;
  }
  
  /**
   * Count-only message; as with every factory here, a reused instance keeps its old header message
   * number and IDs.
   */
  public static SPIT_Message createRequestProjectTransfer()
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(RequestProjectTransfer.OPFLAG);
    return o_SPIT_Message;
  }
  
  public static SPIT_Message createStartProjectTransfer()
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(StartProjectTransfer.OPFLAG);
    return o_SPIT_Message;
  }
  
  public static SPIT_Message createEndProjectTransfer()
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(EndProjectTransfer.OPFLAG);
    return o_SPIT_Message;
  }
  
  /**
   * Returns null for a null source. Otherwise it copies each of the nine type properties through
   * the setters, so null strings become empty and long strings are cut only when the bytes are
   * written.
   */
  public static SPIT_Message createReportSPITType(
          SPIT_Type_Interface p_SPIT_Type_Interface
          )
  {
    if ( p_SPIT_Type_Interface == null ) return null;
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(ReportSPITType.OPFLAG);
    ReportSPITType o_ReportSPITType = (ReportSPITType) o_SPIT_Message.getOPPart();
    o_ReportSPITType.setConfirmed(p_SPIT_Type_Interface.getConfirmed());
    o_ReportSPITType.setID(p_SPIT_Type_Interface.getID());
    o_ReportSPITType.setFixed(p_SPIT_Type_Interface.getFixed());
    o_ReportSPITType.setServerRemote(p_SPIT_Type_Interface.getServerRemote());
    o_ReportSPITType.setServerProjectIndepended(p_SPIT_Type_Interface.getServerProjectIndepended());
    o_ReportSPITType.setGroupName(p_SPIT_Type_Interface.getGroupName());
    o_ReportSPITType.setName(p_SPIT_Type_Interface.getName());
    o_ReportSPITType.setDelay(p_SPIT_Type_Interface.getDelay());
    o_ReportSPITType.setDuration(p_SPIT_Type_Interface.getDuration());
    return o_SPIT_Message;
  } 
  
  /**
   * A null ID gives null instead of a message, whereas createRemoveSPITObject sends an empty ID.
   */
  public static SPIT_Message createRemoveSPITType(
          String    p_SPIT_Type_ID
          )
  {
    if ( p_SPIT_Type_ID == null ) return null;
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(RemoveSPITType.OPFLAG);
    RemoveSPITType o_RemoveSPITType = (RemoveSPITType) o_SPIT_Message.getOPPart();
    o_RemoveSPITType.setID(p_SPIT_Type_ID);
    return o_SPIT_Message;
  }
  
  /**
   * Returns null for a null source. Otherwise it copies all 18 object properties through the
   * setters; setDelay and setDuration turn negative values into 0.
   */
  public static SPIT_Message createReportSPITObject(
           SPIT_Object_Interface p_SPIT_Object_Interface
          )
  {
    if ( p_SPIT_Object_Interface == null ) return null;
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(ReportSPITObject.OPFLAG);
    ReportSPITObject o_ReportSPITObject = (ReportSPITObject) o_SPIT_Message.getOPPart();
    o_ReportSPITObject.setConfirmed(p_SPIT_Object_Interface.getConfirmed());
    o_ReportSPITObject.setID(p_SPIT_Object_Interface.getID());
    o_ReportSPITObject.setFixed(p_SPIT_Object_Interface.getFixed());
    o_ReportSPITObject.setServerRemote(p_SPIT_Object_Interface.getServerRemote());
    o_ReportSPITObject.setName(p_SPIT_Object_Interface.getName());
    o_ReportSPITObject.setRemark(p_SPIT_Object_Interface.getRemark());
    o_ReportSPITObject.setSPITTypeID(p_SPIT_Object_Interface.getSPITTypeID());
    o_ReportSPITObject.setServerParams(p_SPIT_Object_Interface.getServerParams());
    o_ReportSPITObject.setFrameStart(p_SPIT_Object_Interface.getFrameStart());
    o_ReportSPITObject.setFrameLength(p_SPIT_Object_Interface.getFrameLength());
    o_ReportSPITObject.setFrameFadeInLength(p_SPIT_Object_Interface.getFrameFadeInLength());
    o_ReportSPITObject.setFrameFadeOutLength(p_SPIT_Object_Interface.getFrameFadeOutLength());
    o_ReportSPITObject.setValueFactor(p_SPIT_Object_Interface.getValueFactor());
    o_ReportSPITObject.setValueUse(p_SPIT_Object_Interface.getValueUse());
    o_ReportSPITObject.setTrack(p_SPIT_Object_Interface.getTrack());
    o_ReportSPITObject.setDelay(p_SPIT_Object_Interface.getDelay());
    o_ReportSPITObject.setDuration(p_SPIT_Object_Interface.getDuration());
    o_ReportSPITObject.setActionAssigned(p_SPIT_Object_Interface.getActionAssigned());
    return o_SPIT_Message;
  } 
  
  public static SPIT_Message createRemoveSPITObject(
          String    p_SPIT_ObjectID
          )
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(RemoveSPITObject.OPFLAG);
    RemoveSPITObject o_RemoveSPITObject = (RemoveSPITObject) o_SPIT_Message.getOPPart();
    o_RemoveSPITObject.setID(p_SPIT_ObjectID);
    return o_SPIT_Message;
  }  
  
  /**
   * Player type and time are stored as given; a null player ID or name becomes empty.
   */
  public static SPIT_Message createPlaySPITStart(
          String    p_PlayerID,
          String    p_PlayerName,
          byte      p_PlayerType,
          boolean   p_PlayerIsRunning,
          long      p_TimeFrames
          )
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(PlaySPITStart.OPFLAG);
    PlaySPITStart o_PlaySPITStart = (PlaySPITStart) o_SPIT_Message.getOPPart();
    o_PlaySPITStart.setPlayerID(p_PlayerID);
    o_PlaySPITStart.setPlayerName(p_PlayerName);
    o_PlaySPITStart.setPlayerType(p_PlayerType);
    o_PlaySPITStart.setPlayerIsRunning(p_PlayerIsRunning);
    o_PlaySPITStart.setTime(p_TimeFrames);
    return o_SPIT_Message;
  } 
  
  public static SPIT_Message createPlaySPITEnd(
          String   p_PlayerID
          )
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(PlaySPITEnd.OPFLAG);
    PlaySPITEnd o_PlaySPITEnd = (PlaySPITEnd) o_SPIT_Message.getOPPart();
    o_PlaySPITEnd.setPlayerID(p_PlayerID);
    return o_SPIT_Message;
  }
  
  /**
   * Value and value flag are stored as given, and p_IsPreObject goes into the pre-position flag.
   */
  public static SPIT_Message createPlaySPITObject(
          String    p_PlayerID, 
          String    p_SPIT_ObjectID,
          long      p_FrameInside,
          boolean   p_IsPreObject,
          int       p_Value,
          byte      p_ValueFlag         
          )
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(PlaySPITObject.OPFLAG);
    PlaySPITObject o_PlaySPITObject = (PlaySPITObject) o_SPIT_Message.getOPPart();
    o_PlaySPITObject.setPlayerID(p_PlayerID);
    o_PlaySPITObject.setID(p_SPIT_ObjectID);
    o_PlaySPITObject.setFrameInsideObject(p_FrameInside);
    o_PlaySPITObject.setPlayPrePosition(p_IsPreObject);
    o_PlaySPITObject.setValue(p_Value);
    o_PlaySPITObject.setValueFlag(p_ValueFlag);
    return o_SPIT_Message;
  } 
  
  /**
   * Needs both the object and its action status, and returns null if either is null. The frame and
   * value come from the status and the ID from the object.
   */
  public static SPIT_Message createReportPlayStatus(
          SPIT_Object_Interface    p_SPIT_Object_Interface 
          )
  {
    if ( p_SPIT_Object_Interface == null ) return null;
    SPIT_ActionStatus o_SPIT_ActionStatus = p_SPIT_Object_Interface.getSPIT_ActionStatus();
    if ( o_SPIT_ActionStatus == null) return null;
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(ReportPlayStatus.OPFLAG);
    ReportPlayStatus o_ReportPlayStatus = (ReportPlayStatus) o_SPIT_Message.getOPPart();
    o_ReportPlayStatus.setID(p_SPIT_Object_Interface.getID());
    o_ReportPlayStatus.setFrameInsideObject(o_SPIT_ActionStatus.getPlayFrameInside());
    o_ReportPlayStatus.setValue(o_SPIT_ActionStatus.getPlayValue());
    return o_SPIT_Message;
  }
  
  /**
   * Count-only message for opcode 0x08; createWatchdogAnswer builds the matching 0x09 message.
   */
  public static SPIT_Message createWatchdog()
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(Watchdog.OPFLAG);
    return o_SPIT_Message;
  }
  
  public static SPIT_Message createWatchdogAnswer()
  {
    SPIT_Message o_SPIT_Message = SPIT_Message.getSPIT_Message(WatchdogAnswer.OPFLAG);
    return o_SPIT_Message;
  }
}
