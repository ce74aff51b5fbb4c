/*
 * Sets the game window's icon once per process from five bundled PNG sizes using GLFW. The public
 * overloads accept a Minecraft, a Window or a raw handle, and they all end in the handle-based
 * method. That method does nothing once the static applied flag is set. Reflection is used twice:
 * to get the native handle from a Window by trying several method names and then field names, and
 * to read pixels from a NativeImage by trying several accessors. A missing resource or unreadable
 * pixels is logged and returns false, so a later call can try again.
 */
package de.zalvilio.util;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;

import de.zalvilio.Deadline;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

public final class DeadlineWindowIcon {
	/**
	 * GLFW receives all five sizes and leaves it to the system to choose the one that fits each
	 * place the icon is shown.
	 */
	private static final String[] ICON_RESOURCES = new String[]{
		"/deadline/window_icons/icon_16x16.png",
		"/deadline/window_icons/icon_32x32.png",
		"/deadline/window_icons/icon_48x48.png",
		"/deadline/window_icons/icon_128x128.png",
		"/deadline/window_icons/icon_256x256.png"
	};

	/**
	 * This flag is set only after glfwSetWindowIcon returns without an exception.
	 */
	private static boolean applied;

	private DeadlineWindowIcon() {}

	public static void applyIfNeeded(Minecraft minecraft) {
		if (minecraft == null) return;

		deadline$tryApplyIfNeeded(minecraft.getWindow());
	}

	public static void applyIfNeeded(Window window) {
		deadline$tryApplyIfNeeded(window);
	}

	public static void applyIfNeeded(long windowHandle) {
		if (deadline$tryApplyIfNeeded(windowHandle)) {
			return;
		}
	}

	public static boolean tryApplyIfNeeded(long windowHandle) {
		return deadline$tryApplyIfNeeded(windowHandle);
	}

	public static boolean tryApplyToWindow(Window window) {
		return deadline$tryApplyIfNeeded(window);
	}

	private static boolean deadline$tryApplyIfNeeded(Window window) {
		if (applied || window == null) return false;

		long windowHandle = deadline$resolveWindowHandle(window);
		return deadline$tryApplyIfNeeded(windowHandle);
	}

	private static boolean deadline$tryApplyIfNeeded(long windowHandle) {
		if (applied) return true;
		// A NULL handle means the window could not be resolved. Returning false without setting
		// the flag leaves room for a retry.
		if (windowHandle == MemoryUtil.NULL) return false;

		try {
			deadline$setWindowIcon(windowHandle);
			applied = true;
			Deadline.LOGGER.info("Applied Deadline window icon");
			return true;
		} catch (IOException exception) {
			Deadline.LOGGER.warn("Failed to apply Deadline window icon", exception);
			return false;
		}
	}

	private static void deadline$setWindowIcon(long windowHandle) throws IOException {
		// Every native pixel buffer is tracked so that the finally block frees all of them, even
		// if a later icon fails to load. GLFW copies the image data during glfwSetWindowIcon, so
		// freeing the buffers afterwards is allowed.
		List<ByteBuffer> pixelBuffers = new ArrayList<>(ICON_RESOURCES.length);
		try (MemoryStack stack = MemoryStack.stackPush()) {
			// The GLFWImage structs are allocated on the MemoryStack and released when the try
			// block pops it.
			GLFWImage.Buffer icons = GLFWImage.malloc(ICON_RESOURCES.length, stack);

			for (int index = 0; index < ICON_RESOURCES.length; index++) {
				String resourcePath = ICON_RESOURCES[index];
				try (InputStream inputStream = DeadlineWindowIcon.class.getResourceAsStream(resourcePath)) {
					if (inputStream == null) {
						throw new IOException("Missing window icon resource: " + resourcePath);
					}

					try (NativeImage nativeImage = NativeImage.read(inputStream)) {
						// Each pixel takes 4 bytes, so a 32x32 icon needs 4096 bytes.
						ByteBuffer pixels = MemoryUtil.memAlloc(nativeImage.getWidth() * nativeImage.getHeight() * 4);
						pixelBuffers.add(pixels);
						pixels.asIntBuffer().put(deadline$extractPixels(nativeImage));

						// Moving the position selects which of the five structs the following
						// setters fill in.
						icons.position(index);
						icons.width(nativeImage.getWidth());
						icons.height(nativeImage.getHeight());
						icons.pixels(pixels);
					}
				}
			}

			// The position is reset to 0 so that GLFW reads all five images from the start of the
			// buffer.
			GLFW.glfwSetWindowIcon(windowHandle, icons.position(0));
		} finally {
			pixelBuffers.forEach(MemoryUtil::memFree);
		}
	}

	private static long deadline$resolveWindowHandle(Object window) {
		if (window == null) return MemoryUtil.NULL;

		// The method names are tried in order, and the first one that returns a Number is used as
		// the handle.
		for (String methodName : new String[]{"handle", "getWindow", "window"}) {
			try {
				Method method = window.getClass().getMethod(methodName);
				Object value = method.invoke(window);
				if (value instanceof Number number) {
					return number.longValue();
				}
			} catch (ReflectiveOperationException ignored) {
				// Try the next candidate.
			}
		}

		// getDeclaredField only searches the window's own class, not its superclasses.
		// setAccessible allows private fields to be read.
		try {
			for (String fieldName : new String[]{"handle", "window"}) {
				try {
					Field field = window.getClass().getDeclaredField(fieldName);
					field.setAccessible(true);
					Object value = field.get(window);
					if (value instanceof Number number) {
						return number.longValue();
					}
				} catch (NoSuchFieldException ignored) {
					// Try the next candidate.
				}
			}
		} catch (ReflectiveOperationException ignored) {
			// Fall through to the invalid handle sentinel.
		}

		// Returning NULL here makes the handle-based method return false.
		return MemoryUtil.NULL;
	}

	private static int[] deadline$extractPixels(NativeImage nativeImage) throws IOException {
		// The accessors that return the whole image as an int[] are tried first.
		for (String methodName : new String[]{"getPixelsRGBA", "makePixelArray"}) {
			try {
				Method method = nativeImage.getClass().getMethod(methodName);
				Object value = method.invoke(nativeImage);
				if (value instanceof int[] pixels) {
					return pixels;
				}
			} catch (ReflectiveOperationException ignored) {
				// Try the next candidate.
			}
		}

		try {
			// The fallback reads one pixel at a time into row-major order. For example, in a 16x16
			// image pixel (3,2) goes to index 2*16+3 = 35.
			Method method = nativeImage.getClass().getMethod("getPixelRGBA", int.class, int.class);
			int[] pixels = new int[nativeImage.getWidth() * nativeImage.getHeight()];
			for (int y = 0; y < nativeImage.getHeight(); y++) {
				for (int x = 0; x < nativeImage.getWidth(); x++) {
					pixels[(y * nativeImage.getWidth()) + x] = (Integer) method.invoke(nativeImage, x, y);
				}
			}
			return pixels;
		} catch (ReflectiveOperationException ignored) {
			// Any reflection failure is turned into an IOException, which the caller logs as a
			// failed icon.
			throw new IOException("Unable to read window icon pixels from NativeImage");
		}
	}
}
