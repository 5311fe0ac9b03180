/*
 * Wraps a PrintDriver inside a DeviceImpl so that drawing, page and document calls reach it one
 * thread at a time under a ReentrantLock and are dropped once the wrapper is closed. The job name,
 * page starts and ends, and document finish are also sent to the inner driver's PageWriter. A
 * state cell coordinates those page-writer writes with flushOutput: each write sets WRITING and
 * then IDLE, and flushOutput waits for a moment outside WRITING and then sets FINISHING. FINISHING
 * blocks further page-writer writes until execute next resets the cell. Most other methods pass
 * straight through to the inner driver.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.locks.ReentrantLock;

public final class LockableDriver implements PrintDriver
{
	/**
	 * This is always a DeviceImpl, which getInnerType relies on when it casts.
	 */
	private final PrintDriver inner;
	/**
	 * Set only by flushOutput and never cleared here. Once it is set, writeText, writeShape,
	 * execute, writePage, endPage and finishDocument skip the inner driver, and canWrite refuses
	 * page-writer writes.
	 */
	private boolean closed;
	private final ReentrantLock lock = new ReentrantLock();
	/**
	 * Also serves as the monitor for transition, finishRequested and the wait in flushOutput.
	 */
	private final StateCell state = new StateCell();

	static final class StateKind
	{
		public static final int WRITING = 1;
		public static final int IDLE = 2;
		public static final int FINISHING = 3;
	}

	public final class StateCell
	{
		private int value;

		protected StateCell()
		{
			this.value = StateKind.IDLE;
		}

		public final int getValue()
		{
			return this.value;
		}

		public final void setValue(final int value)
		{
			this.value = value;
		}
	}

	public LockableDriver(final PrintDriver producer)
	{
		this.inner = new DeviceImpl(producer);
	}

	@Override
	public final void writeText(final TextShape element) throws IOException
	{
		try
		{
			this.lockDevice();
			if(!this.isClosedFlag())
			{
				this.inner.writeText(element);
			}
		}
		finally
		{
			this.unlockDevice();
		}
	}

	@Override
	public final void writeShape(final PathShape element) throws IOException
	{
		try
		{
			this.lockDevice();
			if(!this.isClosedFlag())
			{
				this.inner.writeShape(element);
			}
		}
		finally
		{
			this.unlockDevice();
		}
	}

	/**
	 * Resolution and position queries bypass both the lock and the closed flag.
	 */
	@Override
	public final void setResolution(final float dx, final float dy)
	{
		this.inner.setResolution(dx, dy);
	}

	@Override
	public final float getX()
	{
		return this.inner.getX();
	}

	@Override
	public final float getY()
	{
		return this.inner.getY();
	}

	@Override
	public final void execute(final PrintJob2 job) throws IOException
	{
		// This plain reset also clears any FINISHING left by an earlier flushOutput, so
		// page-writer writes resume for the new job.
		state.setValue(StateKind.IDLE);
		try
		{
			final PageWriter stream = this.getPageWriter();
			// The job name goes to the page writer before the inner driver runs the job.
			if(this.transition(StateKind.WRITING) && this.canWrite(stream))
			{
				stream.writeNamedObject(job.getName(), this.inner.getDataType(), null);
			}
		}
		finally
		{
			// Returning to IDLE in finally, even on failure, lets a waiting flushOutput proceed.
			this.transition(StateKind.IDLE);
		}
		try
		{
			this.lockDevice();
			if(!this.isClosedFlag())
			{
				this.inner.execute(job);
			}
		}
		finally
		{
			this.unlockDevice();
		}
	}

	@Override
	public final void writePage(final OutputPage stream) throws IOException
	{
		try
		{
			final PageWriter refOutput = this.getPageWriter();
			// Pages go to the page writer only when the inner driver does not start its own. The cast
			// throws ClassCastException unless the page is a PageElement.
			if(this.transition(StateKind.WRITING) && !this.inner.startsOwnPages() && this.canWrite(refOutput))
			{
				final PageElement pageStream = (PageElement) stream;
				refOutput.startPage(new PageSpec((pageStream.getPaperSetting()).id, stream));
			}
		}
		finally
		{
			this.transition(StateKind.IDLE);
		}
		try
		{
			this.lockDevice();
			if(!this.isClosedFlag())
			{
				this.inner.writePage(stream);
			}
		}
		finally
		{
			this.unlockDevice();
		}
	}

	@Override
	public final void endPage() throws IOException
	{
		try
		{
			// The order is the reverse of writePage: the inner driver ends the page first, and
			// then the page writer does.
			this.lockDevice();
			if(!this.isClosedFlag())
			{
				this.inner.endPage();
			}
		}
		finally
		{
			this.unlockDevice();
		}
		try
		{
			final PageWriter stream = this.getPageWriter();
			if(this.transition(StateKind.WRITING) && !this.inner.startsOwnPages() && this.canWrite(stream))
			{
				stream.endPage();
			}
		} finally
		{
			this.transition(StateKind.IDLE);
		}
	}

	@Override
	public final void finishDocument() throws IOException
	{
		try
		{
			this.lockDevice();
			if(!this.isClosedFlag())
			{
				this.inner.finishDocument();
			}
		}
		finally
		{
			this.unlockDevice();
		}
		try
		{
			final PageWriter stream = this.getPageWriter();
			if(this.transition(StateKind.WRITING) && this.canWrite(stream))
			{
				stream.finishDocument();
			}
		}
		finally
		{
			this.transition(StateKind.IDLE);
		}
	}

	@Override
	public final void flushOutput() throws IOException
	{
		final PageWriter writer = this.getPageWriter();
		// Marked closed before anything else, so writes that take the lock from now on skip the
		// inner driver.
		this.closed = true;
		// With no page writer nothing more happens, not even the inner flush.
		if(writer != null)
		{
			if(!writer.isOpen())
			{
				try
				{
					this.lockDevice();
					// Checked again under the lock because the writer may have opened while this
					// thread waited. The inner flush runs only while the writer is still not open.
					if(!writer.isOpen())
					{
						try
						{
							this.inner.flushOutput();
						}
						catch (IOException e)
						{
							// Logged as RasterJob.abort logs it: a job that never began has no
							// document to end, and the page writer below still tells the job.
							LogFacade.logException(e);
						}
					}
				}
				finally
				{
					this.unlockDevice();
				}
			}
			try
			{
				// Wait until no write to the page writer is in progress.
				while(!finishRequested())
				{
					synchronized (this.state)
					{
						this.state.wait(1000L);
					}
				}
				writer.flushOutput();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				throw new InterruptedIOException("interrupted while waiting for page-writer output");
			}
		}
	}

	/**
	 * Moves to toState unless FINISHING is set, wakes any waiter in flushOutput, and returns false
	 * only when FINISHING holds. For example, after flushOutput sets FINISHING,
	 * transition(WRITING) leaves the state unchanged and returns false, so the caller skips its
	 * write.
	 */
	private boolean transition(final int toState)
	{
		boolean hasChanged;
		synchronized (this.state)
		{
			if(this.state.getValue() != StateKind.FINISHING)
			{
				this.state.setValue(toState);
			}
			this.state.notifyAll();
			hasChanged = this.state.getValue() != StateKind.FINISHING;
		}
		return hasChanged;
	}

	private boolean finishRequested()
	{
		boolean hasChanged;
		synchronized (this.state)
		{
			hasChanged = this.state.getValue() != StateKind.WRITING;
			if(hasChanged)
			{
				this.state.setValue(StateKind.FINISHING);
			}
		}
		return hasChanged;
	}

	@Override
	public final void setPageWriter(PageWriter stream) throws IOException
	{
		this.inner.setPageWriter(stream);
	}

	@Override
	public final PageWriter getPageWriter()
	{
		return this.inner.getPageWriter();
	}

	@Override
	public final FontEntry2[] getFonts()
	{
		return this.inner.getFonts();
	}

	@Override
	public final TextStyle resolveFont(final StyleSink2 style) throws TransferException
	{
		return this.inner.resolveFont(style);
	}

	@Override
	public final TextStyle loadFont(final StyleSink2 style) throws TransferException
	{
		return this.inner.loadFont(style);
	}

	@Override
	public final GlyphLookup getCharInfo(final StyleSink2 style, final int codePoint)
	{
		return this.inner.getCharInfo(style, codePoint);
	}

	@Override
	public final void close()
	{
		this.inner.close();
	}

	@Override
	public final void setPaperSizes(final short[] ids)
	{
		this.inner.setPaperSizes(ids);
	}

	@Override
	public final PaperSizeRegistry getPaperSizes()
	{
		return this.inner.getPaperSizes();
	}

	@Override
	public final boolean isReady()
	{
		return this.inner.isReady();
	}

	@Override
	public final boolean hasGraphics()
	{
		return this.inner.hasGraphics();
	}

	@Override
	public final boolean hasImages()
	{
		return this.inner.hasImages();
	}

	@Override
	public final int getPageLayout()
	{
		return this.inner.getPageLayout();
	}

	@Override
	public final float getPageWidth(final PaperSetting pageSpec, final boolean portrait)
	{
		return this.inner.getPageWidth(pageSpec, portrait);
	}

	@Override
	public final float getPageHeight(final PaperSetting pageSpec, final boolean portrait)
	{
		return this.inner.getPageHeight(pageSpec, portrait);
	}

	@Override
	public final int[] getSupportedMediaTypes()
	{
		return this.inner.getSupportedMediaTypes();
	}

	private boolean isClosedFlag()
	{
		return this.closed;
	}

	private void lockDevice()
	{
		this.lock.lock();
	}

	/**
	 * Logs a warning and throws IOException when the current thread does not hold the lock.
	 */
	private void unlockDevice() throws IOException
	{
		if(!this.lock.isHeldByCurrentThread())
		{
			LogFacade.warn("unlocking PDL without a lock");
			throw new IOException();
		}
		this.lock.unlock();
	}

	@Override
	public final String getDataType()
	{
		return this.inner.getDataType();
	}

	public final Class<?> getInnerType()
	{
		return ((DeviceImpl)this.inner).getInnerType();
	}

	private final boolean canWrite(final PageWriter stream)
	{
		return !this.isClosedFlag() && stream != null;
	}

	/**
	 * Reports false whatever the inner driver says. The inner driver's own answer is used only in
	 * writePage and endPage.
	 */
	@Override
	public final boolean startsOwnPages()
	{
		return false;
	}

	@Override
	public final boolean isEnabled()
	{
		return this.inner.isEnabled();
	}
}
