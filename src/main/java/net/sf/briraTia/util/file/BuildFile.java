package net.sf.briraTia.util.file;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * Classe que gera o arquivo no path indicado, utilizando-se das especificacoes<br />
 * definidas no DataGenerator enviado.
 * 
 */
public class BuildFile
{
	private BufferedWriter stream;
	private final DataGenerator _generator;
	private Logger _logger = Logger.getLogger(getClass().getName());
	
	/**
	 * Prepara para a construcao do arquivo dado o generator.
	 * 
	 * @param generator
	 */
	public BuildFile(DataGenerator generator)
	{
		_generator = generator;
	}
	
	/**
	 * Invoca as callbacks do DataGenerator e cria o arquivo.
	 * @throws FileMakerException
	 */
	public final void execute() throws FileMakerException
	{
		try
		{
			// FileWriter creates or truncates the file at the generator's path and uses the
			// platform default encoding.
			stream = new BufferedWriter(new FileWriter(_generator.filePathAndName()));
			
			// Sections are written in the order header, bulk, trailer; if a generator throws, the
			// finally block still closes the stream.
			stream.append(_generator.generateFileHeader());
			stream.append(_generator.generateBulk());
			stream.append(_generator.generateFileTrailer());
		}
		catch(IOException e)
		{
			throw new FileMakerException(e);
		}
		finally
		{
			if(stream != null)
			{
				try
				{
					stream.close();
				}
				catch(IOException e)
				{
					// A close failure is only logged, so execute still completes normally.
					_logger.warning("Erro ao fechar o arquivo. (" + _generator.filePathAndName() + ")");
				}
			}
		}
	}
	
	/**
	 * Retorna o arquivo em byte[].
	 * @throws FileMakerException
	 */
	public final byte[] getBytes() throws FileMakerException
	{
		String buffer = "";
		
		buffer += _generator.generateFileHeader();
		buffer += _generator.generateBulk();
		buffer += _generator.generateFileTrailer();
		
		// Encodes with the platform default charset, and nothing is written to disk.
		return buffer.getBytes();
	}
}
