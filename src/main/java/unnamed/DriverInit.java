/*
 * Prepares a FontCacheRequest and builds font lists, then loads fonts for a driver type and
 * registers font drivers with DriverRegistry, either on a background daemon thread or on the
 * calling thread. initDriver resets the request and goes through initDrivers, which does the work
 * only while DriverRegistry.initialized is false. initDriverWithIf calls initialize on the request
 * and goes through reinitDrivers, which clears the registry and reloads every time. Both paths end
 * by setting DriverRegistry.initialized and calling notifyAll on DriverRegistry.class, which wakes
 * any thread waiting on that monitor.
 */
package unnamed;

public final class DriverInit
{

	public static final boolean initDriver(final boolean initRaster, final FontCacheRequest reinit, final int driverType)
	{
		return initDriverInternal(initRaster, reinit, driverType, false);
	}

	public static final boolean initDriverWithIf(final boolean initRaster, final FontCacheRequest reinit, final int driverType)
	{
		return initDriverInternal(initRaster, reinit, driverType, true);
	}

	/**
	 * When initRaster is true the work runs on a new thread and this returns at once. Otherwise
	 * run() is called directly, so the caller blocks until loading ends and sees any exception
	 * thrown. The result is true either way, so it does not report success.
	 */
	private static final boolean initDriverInternal(final boolean initRaster, final FontCacheRequest reinit, final int driverType, final boolean reinitBib)
	{
		if (initRaster) {
			new InitThread(driverType, reinit, reinitBib).start();
		} else {
			new InitThread(driverType, reinit, reinitBib).run();
		}
		return true;
	}

	public static final void initDrivers(final int driverType)
	{
		// Testing and setting initialized under the DriverRegistry.class monitor makes concurrent
		// callers load only once. An exception from any loader leaves the flag false, so a later
		// call tries again.
		synchronized (DriverRegistry.class)
		{
			if(!DriverRegistry.initialized)
			{
				// Type 0 registers four drivers, type 1 only the provided raster driver, and type
				// 2 three. Any other value registers none but still marks the registry
				// initialized.
				switch(driverType)
				{
					case 0:
					{
						PostScriptWriter.loadFonts();
						PclXlDriver.loadFontFiles();
						RasterFontDriver.ensureFontList();
						EmfPrintDriver.loadFonts();
						DriverInit.registerCch();
						DriverInit.registerPclxl();
						DriverInit.registerCct();
						DriverInit.registerBib();
						break;
					}
					case 1:
					{
						RasterFontDriver.ensureFontList();
						DriverInit.registerCctOnly();
						break;
					}
					case 2:
					{
						PostScriptWriter.loadFonts();
						PclXlDriver.loadFontFiles();
						EmfPrintDriver.loadFonts();
						DriverInit.registerCch();
						DriverInit.registerPclxl();
						DriverInit.registerBib();
						break;
					}
				}
				DriverRegistry.initialized = true;
				DriverRegistry.class.notifyAll();
			}

		}
	}

	public static final void reinitDrivers(final int driverType)
	{
		synchronized (DriverRegistry.class)
		{
			// Clearing first drops earlier registrations, so each driver is registered once after
			// the reload.
			DriverRegistry.registry.clear();
			switch(driverType)
			{
				case 0:
				{
					PostScriptWriter.reloadFonts();
					PclXlDriver.reloadFontFiles();
					RasterFontDriver.resetFontList();
					EmfPrintDriver.resetFonts();
					DriverInit.registerCch();
					DriverInit.registerPclxl();
					DriverInit.registerCct();
					DriverInit.registerBib();
					break;
				}
				case 1:
				{
					RasterFontDriver.resetFontList();
					DriverInit.registerCctOnly();
					break;
				}
				// Unlike type 2 in initDrivers, this branch neither reloads PclXlDriver font files
				// nor calls registerPclxl.
				case 2:
				{
					PostScriptWriter.reloadFonts();
					EmfPrintDriver.resetFonts();
					DriverInit.registerCch();
					DriverInit.registerBib();
					break;
				}
			}
			DriverRegistry.initialized = true;
			DriverRegistry.class.notifyAll();
		}
	}

	private static final void registerCch()
	{
		DriverRegistry.register(FontRegistryBase.createPostScriptDriver(),PostScriptWriter.fonts);
	}

	private static final void registerPclxl()
	{
		DriverRegistry.register(FontRegistryBase.createPclXlDriver("PCLXL"),PclXlDriver.fonts);
	}

	private static final void registerBib()
	{
		DriverRegistry.register(FontRegistryBase.createEmfDriver(),EmfPrintDriver.fontFiles);
	}

	private static final void registerCct()
	{
		DriverRegistry.register(FontRegistryBase.createRasterDriver(),RasterFontDriver.fontCache);
	}

	private static final void registerCctOnly()
	{
		DriverRegistry.register(FontRegistryBase.createProvidedDriver(),RasterFontDriver.fontCache);
	}

	/**
	 * Carries the arguments of initDriverInternal. useIf selects initialize plus reinitDrivers;
	 * otherwise it is reset plus initDrivers.
	 */
	static final class InitThread extends Thread
	{
		private final int driverType;
		private final FontCacheRequest driver;
		private final boolean useIf;

		InitThread(final int driverType, final FontCacheRequest reinit, final boolean reinitBib)
		{
			super("DriverInitialiser");
			this.driverType = driverType;
			// As a daemon, a pending initialization does not keep the JVM from exiting.
			this.setDaemon(true);
			this.useIf = reinitBib;
			this.driver = reinit;
		}

		@Override
		public final void run()
		{
			if (useIf) {
				this.driver.initialize();
			} else {
				this.driver.reset();
			}
			FontRegistryBase.initFontLists();
			if (useIf) {
				DriverInit.reinitDrivers(this.driverType);
			} else {
				DriverInit.initDrivers(this.driverType);
			}
		}
	}
}
