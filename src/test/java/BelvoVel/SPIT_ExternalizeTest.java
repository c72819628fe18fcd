/*
 * Checks that a fully populated SPIT_Type and SPIT_Object come back from Java object serialization
 * with every set property unchanged. Each test fills an instance with non-default values, sends it
 * through roundTrip, and compares each getter of the copy with the value it was given. roundTrip
 * writes the object to an in-memory byte array with ObjectOutputStream and reads a new instance
 * back with ObjectInputStream, so no file or network is involved. The two tests share no state.
 */
package BelvoVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DorneTra.SPIT_Object_Interface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

public class SPIT_ExternalizeTest
{
	//----------------------------------------------------------------------------------------------
	@Test
	public void typeSurvivesExternalizing() throws Exception
	{
		// Every boolean is set to true and every number to a non-zero value, so a property that is
		// dropped in serialization comes back as its default and fails its assertion.
		SPIT_Type o_SPIT_Type = new SPIT_Type();
		o_SPIT_Type.setID("type-42");
		o_SPIT_Type.setFixed(true);
		o_SPIT_Type.setServerRemote(true);
		o_SPIT_Type.setServerProjectIndepended(true);
		o_SPIT_Type.setGroupName("Lights");
		o_SPIT_Type.setName("Strobe");
		o_SPIT_Type.setDelay(1234);
		o_SPIT_Type.setDuration(5678);
		
		// The copy is a separate instance built from bytes, so equal values show that the property
		// was written and read, not just shared.
		SPIT_Type o_SPIT_Type_Read = (SPIT_Type) roundTrip(o_SPIT_Type);
		
		assertEquals("type-42", o_SPIT_Type_Read.getID());
		assertTrue(o_SPIT_Type_Read.getFixed());
		assertTrue(o_SPIT_Type_Read.getServerRemote());
		assertTrue(o_SPIT_Type_Read.getServerProjectIndepended());
		assertEquals("Lights", o_SPIT_Type_Read.getGroupName());
		assertEquals("Strobe", o_SPIT_Type_Read.getName());
		// The expected values are long literals, matching the long that getDelay and getDuration
		// return, so assertEquals compares long to long.
		assertEquals(1234L, o_SPIT_Type_Read.getDelay());
		assertEquals(5678L, o_SPIT_Type_Read.getDuration());
	}
	//----------------------------------------------------------------------------------------------
	@Test
	public void objectSurvivesExternalizing() throws Exception
	{
		SPIT_Object o_SPIT_Object = new SPIT_Object();
		o_SPIT_Object.setID("object-7");
		o_SPIT_Object.setFixed(true);
		o_SPIT_Object.setServerRemote(true);
		o_SPIT_Object.setName("Flash");
		o_SPIT_Object.setSPITTypeID("type-42");
		o_SPIT_Object.setServerParams("dmx=12");
		o_SPIT_Object.setFrameStart(100);
		o_SPIT_Object.setFrameLength(200);
		o_SPIT_Object.setFrameFadeInLength(30);
		o_SPIT_Object.setFrameFadeOutLength(40);
		// 500000 is chosen so that it cannot be mistaken for a default value if the factor were
		// lost.
		o_SPIT_Object.setValueFactor(500000);
		o_SPIT_Object.setValueUse(SPIT_Object_Interface.VALUEUSE_OVERRIDE);
		o_SPIT_Object.setTrack(3);
		o_SPIT_Object.setRemark("chorus");
		o_SPIT_Object.setDelay(50);
		o_SPIT_Object.setDuration(60);
		// The action flag is set on the description object but read back through getActionAssigned
		// on the object itself, so the description's state has to survive serialization along with
		// the object.
		o_SPIT_Object.getSPIT_ObjectDescription().setActionAssigned(true);
		
		SPIT_Object o_SPIT_Object_Read = (SPIT_Object) roundTrip(o_SPIT_Object);
		
		assertEquals("object-7", o_SPIT_Object_Read.getID());
		assertTrue(o_SPIT_Object_Read.getFixed());
		assertTrue(o_SPIT_Object_Read.getServerRemote());
		assertEquals("Flash", o_SPIT_Object_Read.getName());
		assertEquals("type-42", o_SPIT_Object_Read.getSPITTypeID());
		assertEquals("dmx=12", o_SPIT_Object_Read.getServerParams());
		assertEquals(100L, o_SPIT_Object_Read.getFrameStart());
		assertEquals(200L, o_SPIT_Object_Read.getFrameLength());
		assertEquals(30L, o_SPIT_Object_Read.getFrameFadeInLength());
		assertEquals(40L, o_SPIT_Object_Read.getFrameFadeOutLength());
		assertEquals(500000, o_SPIT_Object_Read.getValueFactor());
		assertEquals(SPIT_Object_Interface.VALUEUSE_OVERRIDE, o_SPIT_Object_Read.getValueUse());
		assertEquals(3, o_SPIT_Object_Read.getTrack());
		assertEquals("chorus", o_SPIT_Object_Read.getRemark());
		assertEquals(50L, o_SPIT_Object_Read.getDelay());
		assertEquals(60L, o_SPIT_Object_Read.getDuration());
		// Passes only if the nested description was written and restored with its flag still set.
		assertTrue(o_SPIT_Object_Read.getActionAssigned());
	}
	
	
	//----------------------------------------------------------------------------------------------
	private static Object roundTrip(Object p_Object) throws Exception
	{
		// The byte array collects everything the output stream writes and then serves as the only
		// input for reading it back.
		ByteArrayOutputStream o_ByteArrayOutputStream = new ByteArrayOutputStream();
		// try-with-resources closes the ObjectOutputStream before the bytes are taken, which
		// flushes its buffered block data; reading the array before that could find the stream cut
		// short.
		try(ObjectOutputStream o_ObjectOutputStream = new ObjectOutputStream(o_ByteArrayOutputStream))
		{
			o_ObjectOutputStream.writeObject(p_Object);
		}
		// toByteArray takes a copy of exactly the bytes written so far, so the input stream sees
		// the whole serialized object and nothing more.
		try(ObjectInputStream o_ObjectInputStream = new ObjectInputStream(new ByteArrayInputStream(o_ByteArrayOutputStream.toByteArray())))
		{
			// The result is a plain Object, which the callers cast back to the type they wrote.
			return o_ObjectInputStream.readObject();
		}
	}
}
