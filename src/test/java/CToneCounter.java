import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Test helper: the sound card the phone plays its tones on. Each tone asks it for one line, which
 * it counts and gives as a line that plays nothing.
 */
public class CToneCounter extends MixerProvider implements InvocationHandler
{
	static int m_iTones;
	static final Mixer.Info INFO = new Mixer.Info("tones", "test", "counts tones", "1") {};

	public Mixer.Info[] getMixerInfo()
	{
		return new Mixer.Info[] {INFO};
	}

	public Mixer getMixer(Mixer.Info info)
	{
		return (Mixer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Mixer.class}, this);
	}

	public Object invoke(Object proxy, Method m, Object[] args) throws Exception
	{
		if (m.getDeclaringClass() == Object.class)
			return m.invoke(this, args);
		if (m.getName().equals("getLine"))
		{
			m_iTones++;
			return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {SourceDataLine.class}, this);
		}
		if (m.getName().equals("getMixerInfo"))
			return INFO;
		if (m.getName().equals("getMaxLines"))
			return -1;
		Class r = m.getReturnType();
		return r == boolean.class ? (Object) Boolean.TRUE : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : r == float.class ? (Object) 0f : null;
	}
}
