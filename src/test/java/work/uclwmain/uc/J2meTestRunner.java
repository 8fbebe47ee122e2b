package work.uclwmain.uc;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MethodRef;

/**
 * RobolectricTestRunner that also loads the J2ME layer (javax.microedition.*, javax.wireless.*)
 * inside the sandbox. Robolectric never loads javax.* there, so without this the layer would bind
 * to the plain android-all classes outside the sandbox (no shadows, no native graphics) while the
 * game's classes bind to the sandbox's. Every test that reaches the layer runs with this runner.
 */
public class J2meTestRunner extends RobolectricTestRunner {

	public J2meTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new LayerConfiguration(super.createClassLoaderConfig(method));
	}

	private static class LayerConfiguration extends InstrumentationConfiguration {
		LayerConfiguration(InstrumentationConfiguration base) {
			super(LayerConfiguration.<Map<String, String>>field(base, "classNameTranslations"),
					LayerConfiguration.<Collection<MethodRef>>field(base, "interceptedMethods"),
					LayerConfiguration.<Collection<String>>field(base, "instrumentedPackages"),
					LayerConfiguration.<Collection<String>>field(base, "instrumentedClasses"),
					LayerConfiguration.<Collection<String>>field(base, "classesToNotAcquire"),
					LayerConfiguration.<Collection<String>>field(base, "packagesToNotAcquire"),
					LayerConfiguration.<Collection<String>>field(base, "classesToNotInstrument"),
					LayerConfiguration.<Collection<String>>field(base, "packagesToNotInstrument"),
					LayerConfiguration.<String>field(base, "classesToNotInstrumentRegex"));
		}

		@SuppressWarnings("unchecked")
		private static <T> T field(InstrumentationConfiguration base, String name) {
			try {
				Field f = InstrumentationConfiguration.class.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(base);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("javax.microedition.") || name.startsWith("javax.wireless.")
					|| super.shouldAcquire(name);
		}
	}
}
