package net.sf.briraTia.util.file;

/**
 * DataGenerator gerencia regras de montagens de arquivos, como gerar o header,
 * bulk, e trailler, alem do nome do arquiv.<br />
 * Utilizado em conjunto com a classe BuildFile.
 * 
 */
public interface DataGenerator
{
	/**
	 * Gera o header do arquivo.
	 * @throws FileMakerException
	 */
	String generateFileHeader() throws FileMakerException;
	
	/**
	 * Gera o trailler do arquivo.
	 * @throws FileMakerException
	 */
	String generateFileTrailer() throws FileMakerException;

	/**
	 * Gera as rotinas do arquivo propriamente ditas.
	 * @throws FileMakerException
	 */
	String generateBulk() throws FileMakerException;
	
	/**
	 * Retorna o path completo para gerar o arquivo.
	 * 
	 * Ex.: /path/to/the/file/filename.dat
	 */
	String filePathAndName();
	
	/**
	 * Retorna o nome do arquivo.
	 * 
	 * Ex.: filename.dat
	 */
	String fileName();
}
